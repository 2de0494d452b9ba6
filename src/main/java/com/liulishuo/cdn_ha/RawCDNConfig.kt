/*
 * Nullable form of a CDN config, in which the provider, the bucket and the host list may each be
 * missing.
 */
package com.liulishuo.cdn_ha

import androidx.annotation.Keep

@Keep data class RawCDNConfig(
    val provider: String?, val bucket: String?, val hosts: List<RawCDNHost>?
)
