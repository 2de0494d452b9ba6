/*
 * Describes one splash entry: its display value, an optional strategy window in seconds and a
 * per-period frequency cap.
 */
package com.liulishuo.overlord.home.model

import com.google.gson.annotations.Expose
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * The default limit of Int.MAX_VALUE leaves entries effectively uncapped over the default one-day
 * period.
 */
data class SplashConfigItemModel(
    val resourceId: Int = 0,
    val value: SplashConfigValueModel,
    val strategyStartTimeSec: Long? = null,
    val strategyEndTimeSec: Long? = null,
    val frequencyLimit: Int = Int.MAX_VALUE,
    val frequencyPeriodSec: Long = TimeUnit.DAYS.toSeconds(1),
    @Expose(serialize = false) var currentPeriodFrequency: Int = 0
) : Serializable
