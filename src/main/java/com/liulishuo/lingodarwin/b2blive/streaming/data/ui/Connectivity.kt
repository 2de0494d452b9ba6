package com.liulishuo.lingodarwin.b2blive.streaming.data.ui

/**
 * The network a live room runs over ([NetworkConnectivityMonitor]); NONE is no usable network.
 */
enum class Connectivity {
    WIFI, CELLULAR, NONE
}
