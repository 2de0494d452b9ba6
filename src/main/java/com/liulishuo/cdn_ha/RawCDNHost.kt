/*
 * Nullable counterpart of CDNHost, whose host and weight must be non-null.
 */
package com.liulishuo.cdn_ha

import androidx.annotation.Keep

@Keep data class RawCDNHost(
    val host: String?, val weight: Int?, val cdnProvider: String?
)
