/*
 * Counts failed requests to watched hosts and starts a network diagnosis when failures cluster.
 * Callers pass each failure to recordRequest on the single instance made by createInstance.
 * Failure times live in a five-minute sliding window guarded by the instance lock. A report clears
 * the window, posts ReportFlushTask to the main thread and starts NetworkDiagnoser.
 */
package com.liulishuo.thanossdk.network.report

import android.os.Handler
import android.os.Looper
import com.liulishuo.thanossdk.utils.NetworkState
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okhttp3.HttpUrl
import thanos.NetworkTransactionMetricsRequest

/**
 * 该类对网络请求异常进行检测 并在异常次数较多时自动触发诊断报告
 *
 */
class NetworkErrorWatcher(private val watchDomains: List<String>) {


    private val reporter: NetworkDiagnoser = NetworkDiagnoser()
    private var lastReportTime = 0L
    private var errors = mutableListOf<Long>()
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {

        private var reportCallback: ((reportCode: Int) -> Unit)? = null

        private var instance: NetworkErrorWatcher? = null

        fun getInstance(): NetworkErrorWatcher? = instance

        private fun assignInstance(watcher: NetworkErrorWatcher) {
            instance = watcher
        }


        /**
         * 创建实例，只能创建一次，传入的域名列表，只能监控列表中域名的链接
         */
        fun createInstance(watchDomains: List<String>): NetworkErrorWatcher {
            // A second call logs an error and returns the first instance, ignoring the new domain
            // list.
            if (getInstance() == null) {
                assignInstance(NetworkErrorWatcher(watchDomains))
            } else {
                ThanosSelfLog.logError {
                    "should not call NetworkErrorWatcher.createInstance() twice"
                }
            }
            return getInstance()!!
        }
    }



    /**
     * 记录网络错误， 如在控件点击网络请求、页面加载失败等回调中调用
     */
    fun recordRequest(url: String) {
        val httpUrl = HttpUrl.parse(url)
        val host = httpUrl?.host() ?: return
        // Hosts must match a list entry exactly, so subdomains of a watched domain are skipped.
        if (!watchDomains.contains(host)) {
            return
        }
        // 无网不触发
        if (NetworkState.getTransactionNetworkState() == NetworkTransactionMetricsRequest.NetworkState.NOT_REACHABLE) {
            return
        }
        synchronized(this@NetworkErrorWatcher) {
            val now = System.currentTimeMillis()
            // 添加一条错误
            errors.add(now)

            // 将超出统计间隔（5分钟）的错误移除
            errors.removeAll { now - it > 300000L }
            // 如果已经携带足够来推断网络错误的情况下
            if (errors.size >= 10 && now - lastReportTime >= 1800000L) {
                // 在主线程通知报告监听者
                mainHandler.post(ReportFlushTask)
                // 清零重置
                errors.clear()
                lastReportTime = now
                // 触发报告
                ThanosSelfLog.logDebug("NetworkReport") {
                    "NetworkErrorWatcher: begin make network report"
                }
                reporter.startDiagnosis(reportCallback, null, {
                    ThanosSelfLog.logDebug("NetworkReport") {
                        "NetworkErrorWatcher: make Report complete"
                    }
                }, true)
            }
        }
    }


}
