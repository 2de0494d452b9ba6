package com.liulishuo.thanossdk.network.report

/**
 * Asked, on the main thread, whether it shows the network report that is about to be made.
 */
interface ReportListener {
    fun canReport(): Boolean
}
