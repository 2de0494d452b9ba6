/*
 * Runs on the main thread and offers a report to the registered listeners in order, stopping at
 * the first whose canReport returns true.
 */
package com.liulishuo.thanossdk.network.report

import com.liulishuo.thanossdk.api.ThanosApi2
import com.liulishuo.thanossdk.api.ThanosApiImpl

/**
 * 执行刷新报告显示页面的任务
 *
 */
object ReportFlushTask : Runnable {
    override fun run() {
        (ThanosApi2.getApiCallback() as? ThanosApiImpl)?.reportListeners?.let {
            for (listener in it) {
                if (listener.canReport()) {
                    break
                }
            }
        }
    }
}
