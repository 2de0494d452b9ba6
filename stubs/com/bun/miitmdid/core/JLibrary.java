// Stand-in for the MSA device identifier SDK (com.bun.miitmdid, vendor-only, not on the registry).
package com.bun.miitmdid.core;

import android.content.Context;

/** The SDK's one-time set-up; the stand-in has nothing to load. */
public final class JLibrary {
    private JLibrary() {
    }

    public static void InitEntry(Context context) {
    }
}
