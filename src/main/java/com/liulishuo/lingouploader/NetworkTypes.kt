/*
 * Long codes for network states and a helper that maps a code to its lowercase name, or "unknown"
 * for any other value.
 */
package com.liulishuo.lingouploader

class NetworkTypes {

    companion object {
        const val NONE = 0L
        const val WIFI = 1L
        const val MOBILE = 2L

        fun toString(networkType: Long): String {
            return when(networkType) {
                NONE -> "none"
                WIFI -> "wifi"
                MOBILE -> "mobile"
                else -> "unknown"
            }
        }
    }
}
