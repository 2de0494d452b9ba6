/*
 * Resolves which pinned-host entry and which key records apply to a host name. Each configured
 * list is scanned at most once per host, because both lookups are memoised per host, misses
 * included.
 */
package com.liulishuo.cert_pinner

import java.util.concurrent.ConcurrentHashMap

open class CertPinnerRegistry(
  private val pinners: List<KeyRecord>,
  private val pinnedHosts: List<Pair<WildCardDomain, PinnedHost>>
) {

  // 按 host 缓存查找结果，未命中的结果也一并缓存
  private val pinnedHostCache = ConcurrentHashMap<String, Optional<PinnedHost?>>()
  private val hostPinnersCache = ConcurrentHashMap<String, Optional<CertPinnersForHost?>>()

  /**
   * Returns null in three cases: the host is not a valid wildcard domain, no pinned-host pattern
   * matches it, or no key record has a DNS name it matches. Among matching patterns, the first one
   * in list order wins.
   */
  open fun findPinnersForHost(host: String): CertPinnersForHost? {
    val domain: WildCardDomain = toWildCardDomain(host) ?: return null

    val pinnedHost = pinnedHostCache.getOrPut(host) {
      val pinnedHost = pinnedHosts.find { (wildcard, _) ->
        wildcard matches domain
      }?.second
      Optional.of(pinnedHost)
    }.value ?: return null

    return hostPinnersCache.getOrPut(host) {
      Optional.of(
        pinners.filter { outcome ->
          outcome.dnsNames.any { wildCardDomain -> domain matches wildCardDomain }
        }
          .takeIf { it.isNotEmpty() }
          ?.let { CertPinnersForHost(host = pinnedHost, pinners = it) }
      )
    }.value
  }
}
