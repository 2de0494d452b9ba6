/*
 * Pairs a matched pinned host with the key records covering it.
 */
package com.liulishuo.cert_pinner

data class CertPinnersForHost(
  val host: PinnedHost,
  val pinners: List<KeyRecord>
)
