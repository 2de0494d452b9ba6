/*
 * A pinned key hash with its domains, an optional expiry, and a timestamp.
 */
package com.liulishuo.cert_pinner

class KeyRecord(val hash: String, val dnsNames: List<WildCardDomain>, val expiresAt: Long?, val timestamp: Long)
