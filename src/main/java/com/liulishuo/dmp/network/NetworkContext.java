/*
 * Shared static state: a logging switch that starts on, and a Context.
 */
package com.liulishuo.dmp.network;

import android.content.Context;

public class NetworkContext {
    protected static boolean loggingEnabled = true;
    public static Context mContext;
}
