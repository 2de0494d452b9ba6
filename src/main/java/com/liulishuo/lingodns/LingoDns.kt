/*
 * Resolves domain names to IP lists, keeping results in a two-key table keyed by network operator
 * and domain. A lookup that misses the table can start a DNS query, wrapped with retry(3), through
 * an expiring task cache. Its result is written into the table, starts a speed test whose records
 * are written back, and flushes the callbacks queued for that operator and domain. A Timer,
 * rescheduled by process lifecycle events, re-queries or speed-tests the table entries for up to
 * 20 recently requested domains. init sets up the operator provider and registers that lifecycle
 * observer.
 */
package com.liulishuo.lingodns

import android.content.Context
import androidx.annotation.Keep
import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.liulishuo.lingodns.cache.ConcurrentTwoKeyCache
import com.liulishuo.lingodns.cache.TwoKeyTable
import com.liulishuo.lingodns.carrier.OperatorProvider
import com.liulishuo.lingodns.carrier.SpProvider
import com.liulishuo.lingodns.query.DnsQueryResult
import com.liulishuo.lingodns.query.query
import com.liulishuo.lingodns.speedtest.SpeedTester2
import com.liulishuo.lingodns.speedtest.provider.SocketPingProvider
import com.liulishuo.lingodns.speedtest.speedTest
import com.liulishuo.lingodns.util.Cancellable
import com.liulishuo.lingodns.util.LFUCache
import com.liulishuo.lingodns.util.ExpiringCache
import com.liulishuo.lingodns.util.add
import com.liulishuo.lingodns.util.debug
import com.liulishuo.lingodns.util.isIp
import com.liulishuo.lingodns.util.partial3
import com.liulishuo.lingodns.util.retry
import java.util.Timer
import java.util.TimerTask

/**
 * 以网络运营商（sp）为纬度，维护一个 dns 地址表
 *
 * preLoadDomains ：预加载域名的 dns
 * */
class LingoDns(
  val dnsProviderSelector: HostResolver,
  val speedTestProviderSelector: SpeedTester2 = SocketPingProvider().let { provider ->
    SpeedTester2.create { provider }
  },
  val networkMonitor: OperatorProvider = SpProvider(),
  private val acceptFilter: HostFilter = HostFilter.AcceptAllFilter,
  val cache: TwoKeyTable<String, String, DnsResult> = ConcurrentTwoKeyCache() // query 结果
) {
  companion object {}

  // Held for each timer run, so a run from a timer that has just been replaced cannot overlap a
  // run from the new one.
  private val lock = Any()
  private var refreshTimer: Timer? = null

  // Holds up to 100 domains. The Boolean values are only markers. It is always accessed under its
  // own monitor.
  private val recentDomains = LFUCache<String, Boolean>(100)

  // Keeps, for each operator and domain, a chain of callbacks waiting for the next query result.
  // The newest callback sits at the head.
  private val pendingCallbacks = ConcurrentTwoKeyCache<String, String, Node<(List<String>) -> Unit>>()

  // Lazy, so the ExpiringCache that reports to onSpeedTestResult is built on first use. Each call
  // passes the domain as the key and the DnsResult as the argument.
  private val speedTest: (DnsResult) -> Boolean by lazy {
    // map cache to speed test func
    val speedTestTaskCache = ExpiringCache(callback = ::onSpeedTestResult)
    val f3 = speedTestTaskCache::new.partial3(speedTestProviderSelector::speedTest);
    { dnsResult: DnsResult -> f3(dnsResult.domain, dnsResult) }
  }

  // Same pattern as speedTest. The domain serves as both the cache key and the query argument, and
  // results go to onDnsQueryResult.
  private val dnsQuery: (String) -> Boolean by lazy {
    // map cache to dns query func
    val getRespFuncCache = ExpiringCache(callback = ::onDnsQueryResult)
    val f3 = getRespFuncCache::new.partial3(dnsProviderSelector::query.retry(3));
    { domain: String -> f3(domain, domain) }
  }

  fun init(context: Context) {
    debug("init")
    networkMonitor.init(context)

    ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
      // The first resume gets immediate = true, which scheduleLooping maps to a 60 s initial
      // delay. Later resumes run at once. Both then repeat every 60 s.
      private var isFirstResume = true

      @Suppress("UNUSED")
      @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
      @Keep
      fun appBackground() {
        onAppBackground()
      }

      @Suppress("UNUSED")
      @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
      @Keep
      fun appForeground() {
        scheduleLooping(isFirstResume)
        isFirstResume = false
      }
    })
  }

  @UiThread
  fun onAppBackground() {
    // Replaces the foreground timer. The first run comes after 10 minutes and then every 10
    // minutes.
    postLooping(600_000L, 600_000L)
  }

  @UiThread
  fun scheduleLooping(immediate: Boolean) {
    if (immediate) {
      postLooping(60_000L)
    } else {
      postLooping(60_000L, delay = 0L)
    }
  }

  fun preLoadDomains(domains: List<String>) {
    domains.forEach {
      dnsQuery(it)
    }

    debug("preLoadDomains ${domains.joinToString()}")
  }

  private fun getDnsFromCache(domain: String): List<String>? {
    debug("getDnsFromCache domain = $domain")

    // IP literals come back unchanged, without being recorded or looked up.
    if (domain.isIp) {
      debug("getDnsFromCache domain is ip")
      return listOf(domain)
    }

    // 记录 app 最近使用的域名
    synchronized(recentDomains) {
      recentDomains.add(domain)
    }

    val currentSp = networkMonitor.getOperator()
    debug("getDnsFromCache currentSp = $currentSp")

    val dnsResult = cache.get(currentSp, domain)

    // A result with no records counts as a miss, so callers go on to query.
    if (dnsResult != null && dnsResult.dnsRecords.isNotEmpty()) {
      val ips = dnsResult.dnsRecords.map { it.ip }
      debug("getDnsFromCache dnsResult is valid dnsResult = $ips")
      return ips
    }

    return null
  }

  // Never blocks. On a miss it returns null and, if the filter accepts the domain, starts a query
  // so that a later call can hit the table.
  fun getDns(domain: String): List<String>? {
    val dnsFromCache = getDnsFromCache(domain)

    if (dnsFromCache == null) {
      debug("getDnsFromCache dnsResult is invalid")

      if (acceptFilter.matches(domain)) {
        dnsQuery(domain)
      } else {
        debug("reject dispatchQuery $domain")
      }
      return null
    }
    return dnsFromCache
  }

  fun resolve(domain: String, callback: (List<String>) -> Unit): Cancellable {
    val dnsFromCache = getDnsFromCache(domain)
    val nonEmptyStr = dnsFromCache.takeIf { !it.isNullOrEmpty() }
    if (nonEmptyStr != null) {
      callback(nonEmptyStr)
      return Cancellable.NoOp
    }
    if (!acceptFilter.matches(domain)) {
      return Cancellable.NoOp
    }

    val sp = networkMonitor.getOperator()

    // The callback is queued before the query starts, so a result that arrives during dnsQuery
    // still finds it.
    val cancellable = enqueueQuery(sp, domain, callback)
    dnsQuery(domain)
    return cancellable
  }

  fun enqueueQuery(
    sp: String,
    domain: String,
    callback: (List<String>) -> Unit
  ): Cancellable {
    // As onDnsQueryResult shows, first is the previous value and second is the stored one. Here
    // second is the new head node.
    val node = pendingCallbacks.update(sp, domain) { list ->
      Node(callback, list)
    }.second
    if (node != null) {
      // Cancelling rebuilds the chain without this node. If the chain was already flushed, it is
      // null and nothing changes.
      return Cancellable.create {
        pendingCallbacks.update(sp, domain) {
          it?.attach(node)
        }
      }
    } else {
      return Cancellable.NoOp
    }
  }

  private fun onDnsQueryResult(
    domain: String,
    queryResult: DnsQueryResult
  ) {
    // The entry is stored under the operator current when the result arrives, not the one current
    // at request time.
    val updated = cache.updateDnsQueryResult(networkMonitor.getOperator(), domain, queryResult)
    val (_, dnsResult) = updated
    if (dnsResult != null) {
      speedTest(dnsResult)

      // Swapping in null empties the chain for that key, so each queued callback runs once, newest
      // first.
      val callbacks = pendingCallbacks.update(dnsResult.sp, dnsResult.domain) {
        null
      }.first
      if (callbacks != null) {
        val ipList = dnsResult.dnsRecords.map { it.ip }
        callbacks.forEach {
          it.invoke(ipList)
        }
      }
    }
  }

  private fun onSpeedTestResult(dnsResult: DnsResult, speedTestResult: List<DnsRecord>) {
    cache.updateSpeedTestResult(dnsResult.sp, dnsResult.domain, speedTestResult)
  }

  @UiThread
  private fun postLooping(loopingPeriod: Long, delay: Long = 60_000L) {
    debug("postLooping loopingPeriod = $loopingPeriod delay = $delay")

    // Cancelling the old timer leaves only one loop active. A cancelled Timer cannot be
    // rescheduled, so a new one is made.
    refreshTimer?.cancel()
    refreshTimer = Timer().apply {
      // 定时遍历 dns result
      schedule(object : TimerTask() {
        override fun run() {
          synchronized(lock) {
            val currentSp = networkMonitor.getOperator()

            debug("start looping currentSp = $currentSp")

            // 每次取 recent domain 的前 20
            val refreshDomains = synchronized(recentDomains) {
              recentDomains.seq()
                ?.map { it.first }
                ?.take(20)
                ?.toSet()
                ?: emptySet()
            }

            val dnsResultList = cache.get(currentSp) ?: emptyList()

            // query again if expiring and is refresh domain
            dnsResultList.filter { it.isExpiring() && it.domain in refreshDomains }
              .forEach {
                dnsQuery(it.domain)
              }

            // speed test the other refresh domains
            dnsResultList.filter { !it.isExpiring() && it.domain in refreshDomains }
              .forEach {
                speedTest(it)
              }
          }
        }
      }, delay, loopingPeriod)
    }
  }

  // An immutable singly linked list. attach returns a copy with the given node removed by
  // identity, sharing the nodes after it. For example, A→B→C with attach(B) gives A′→C. If the
  // node is absent, the result is a full copy.
  data class Node<T>(val value: T, val next: Node<T>?) : Iterable<T> {
    fun attach(child: Node<T>): Node<T>? {
      return if (child === this) {
        next
      } else {
        copy(next = next?.attach(child))
      }
    }

    /**
     * Yields values from the head to the tail.
     */
    override fun iterator(): Iterator<T> {
      return sequence {
        var current: Node<T>? = this@Node
        while (current != null) {
          yield(current.value)
          current = current.next
        }
      }.iterator()
    }
  }
}
