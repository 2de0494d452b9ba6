// Stand-in for the channel reader (an obfuscated library, com.b.a.b.a) that reads the channel written into the APK at packaging.
package com.b.a.b;

import android.content.Context;

/** No packaging step writes a channel here, so there is none to read: getChannel answers null. */
public final class a_2 {
    private a_2() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
