// Stand-in for the MSA device identifier SDK (com.bun.miitmdid, vendor-only, not on the registry).
package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Asks the device's identifier provider for its ids. A device without the vendor's provider (as
 * this host) is not supported: the listener hears so at once, with no supplier.
 */
public final class MdidSdkHelper {
    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        // The SDK's code for a device it does not support.
        return 1008612;
    }
}
