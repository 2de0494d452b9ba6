/*
 * Keeps a set of CDN hosts for asset downloads and refreshes it through a scheduler. The scheduler
 * gets this object as its refresher and calls refresh, which subscribes to the service's fetch.
 * For each delivered model, the URLs are cut down to host names, then resolved and pinged, and the
 * hosts that resolve replace the contents of hostQueue. isRefreshing reports whether that
 * subscription is still live, and refreshHosts goes through the scheduler instead of fetching
 * directly.
 */
package com.liulishuo.lingodarwin.course.assets

import android.content.Context
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.course.assets.model.CdnModel
import com.liulishuo.lingodarwin.course.assets.ping.Pinger
import java.net.InetAddress
import java.net.UnknownHostException
import java.net.URL
import java.util.Comparator
import java.util.concurrent.PriorityBlockingQueue
import rx.Subscription

class AssetCdnManager(
    private val trigger: CdnRefreshScheduler,
    private val source: AssetCdnService): AssetItem, Refreshable {
    private var subscription: Subscription? = null

    constructor(context: Context):
            this(CdnRefreshScheduler(context), CdnRepository(context))

    /**
     * Ordered by HostWeightComparator, so the latency sort done before addAll only sets the
     * insertion order; polling follows weight. Declared before init so it already exists if the
     * scheduler calls back during setup.
     */
    val hostQueue = PriorityBlockingQueue<PingTarget>(
            5, HostWeightComparator)

    override val isRefreshing: Boolean
        get() = subscription?.let { !it.isUnsubscribed } ?: false

    init {
        // Set before the receiver and the hourly schedule are registered, so any refresh they
        // trigger reaches this object.
        trigger.refresher = this
        trigger.registerConnectivityReceiver()
        trigger.scheduleHourlyCdnRefresh()
    }

    private fun fetchCdnHosts() {
        subscription = source.fetchCdns()
                .subscribe(object : BaseSubscriber<CdnModel>() {
                    override fun onNext(t: CdnModel) {
                        super.onNext(t)

                        val hosts = t.urls.map { url ->
                            PingTarget(URL(url).host)
                        }

                        val resolvedHosts = resolveAndSortHosts(hosts)

                        hostQueue.clear()
                        hostQueue.addAll(resolvedHosts)
                    }
                })
    }

    private fun resolveAndSortHosts(hosts: List<PingTarget>): List<PingTarget> {
        // getByName throws for a host that can't be resolved, so such a host is left out of the
        // result. Each host is pinged 3 times.
        val resolved = hosts.filter { server ->
            try {
                val addr = InetAddress.getByName(server.host)
                val stats = Pinger.pingRepeatedly(addr, 3)
                server.pingStats = stats
                true
            } catch (e: UnknownHostException) {
                false
            }
        }

        return resolved.sortedWith(LatencyComparator)
    }

    override fun refresh() {
        fetchCdnHosts()
    }

    fun refreshHosts() {
        trigger.refreshIfIdle()
    }

    private object LatencyComparator: Comparator<PingTarget> {
        override fun compare(t1: PingTarget, t2: PingTarget): Int {
            // Averages of 40 and 25 give a diff of 15, so the result is 1 and the host averaging
            // 25 sorts first.
            val diff = t1.pingStats.averageLatency - t2.pingStats.averageLatency

            return when {
                diff == 0.0f -> 0
                diff < 0.0f -> -1
                else -> 1
            }
        }
    }

    private object HostWeightComparator: Comparator<PingTarget> {
        /**
         * Higher weight comes first: weights 3 and 7 give 7 - 3 = 4, which places the weight-3
         * host after the weight-7 host.
         */
        override fun compare(t1: PingTarget, t2: PingTarget): Int =
                t2.weight - t1.weight
    }
}
