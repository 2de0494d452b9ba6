package com.liulishuo.cdn_ha

import androidx.annotation.Keep

/**
 * Top-level wrapper that holds an optional list of raw CDN configs.
 */
@Keep data class RawDataRoot(val config: List<RawCDNConfig>?)
