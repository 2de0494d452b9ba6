package com.liulishuo.thanossdk.api

/**
 * The defaults of [ThanosApi] before initialize: the caller learns that thanos is not set up
 * (CustomBreakpadInit checks this message and then writes without a common property).
 */
internal fun notImplemented(): Nothing = throw IllegalStateException("thanos not inited")
