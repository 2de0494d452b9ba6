/*
 * Reaches byte values through native code. init runs the native setup until one call completes,
 * and lookup passes keys straight through.
 */
package com.liulishuo.lingoconstant;

import android.content.Context;

public class LingoConstant {
    static {
        System.loadLibrary("");
    }

    private static native void internalInit(Context context);
    private static native byte[] internalGet(byte[] key);
    private static boolean initialized = false;
    public static void init(Context context) {
        if (!initialized) {
            internalInit(context);
            // Set only after internalInit returns, so a setup that throws is tried again on the
            // next call.
            initialized = true;
        }
    }

    public static byte[] lookup(byte[] key) {
        return internalGet(key);
    }
}
