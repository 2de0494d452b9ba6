/*
 * Maps the device's active connection to a NetWorkType. activeNetwork fetches the platform's
 * NetworkInfo, and getNetworkType sorts it first by transport and then, for mobile, by radio
 * subtype. The other public methods are aliases built on getNetworkType. Nothing is cached, so
 * each call reads the system afresh.
 */
package com.liulishuo.brick.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's current network: none, Wi-Fi or a mobile generation.
 */
public class NetWorkHelper {

    /** The network kinds; toInt is the code sent with tracking events. */
    public enum NetWorkType implements DubbingDraftStore {
        NET_INVALID(0),
        NET_WIFI(1),
        NET_2G(2),
        NET_3G(3),
        NET_4G(4),
        NET_5G(5),
        NET_UNKNOWN(6);

        /**
         * The fixed code returned by toInt, so the reported numbers do not depend on declaration
         * order.
         */
        private final int value;

        NetWorkType(int value) {
            this.value = value;
        }

        @Override
        public int toInt() {
            return value;
        }
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo activeNetwork(Context context) {
        // A null context, or a missing connectivity service, yields null, which getNetworkType
        // treats as no connection.
        if (context == null) {
            return null;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** NET_INVALID when there is no connected network. */
    @SuppressWarnings("deprecation")
    public static NetWorkType getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not yet connected also counts as NET_INVALID.
        if (info == null || !info.isConnected()) {
            return NetWorkType.NET_INVALID;
        }
        // Ethernet is folded into NET_WIFI, so both report code 1.
        if (info.getType() == ConnectivityManager.TYPE_WIFI
                || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetWorkType.NET_WIFI;
        }
        // Any transport other than Wi-Fi, Ethernet or mobile is NET_UNKNOWN (code 6).
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetWorkType.NET_UNKNOWN;
        }
        // Only mobile connections reach this point; for example, NETWORK_TYPE_LTE gives NET_4G,
        // whose toInt is 4.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetWorkType.NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetWorkType.NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetWorkType.NET_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetWorkType.NET_5G;
            // Subtypes not listed here, including TelephonyManager's unknown subtype, fall to
            // NET_UNKNOWN.
            default:
                return NetWorkType.NET_UNKNOWN;
        }
    }

    public static NetWorkType getNetWorkType(Context context) {
        return getNetworkType(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        // Any connected network counts as available, including one classed as NET_UNKNOWN.
        return getNetworkType(context) != NetWorkType.NET_INVALID;
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }
}
