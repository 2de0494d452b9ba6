/*
 * A raw pinned key entry in which every field may be null.
 */
package com.liulishuo.cert_pinner

data class KeyConfig(
    val sha256: String?,
    val dns_names: List<String>?,
    val not_before: String?,
    val not_after: String?
)
