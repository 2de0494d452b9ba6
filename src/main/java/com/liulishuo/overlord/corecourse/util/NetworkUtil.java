package com.liulishuo.overlord.corecourse.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network a failed upload happened on, for its report.
 */
public class NetworkUtil {
    /**
     * The connected network's ConnectivityManager type (TYPE_WIFI, TYPE_MOBILE, …), -1 with none.
     */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }
}
