/*
 * Holds all splash entries with a global cap of ten shows per day by default, an update time in
 * epoch milliseconds and a loop index starting at -1.
 */
package com.liulishuo.overlord.home.model

import java.io.Serializable
import java.util.concurrent.TimeUnit

data class SplashConfigModel(
    val configs: List<SplashConfigItemModel>,
    var updateTime: Long = System.currentTimeMillis(),
    val frequencyPeriodSec: Long = TimeUnit.DAYS.toSeconds(1),
    val frequencyLimit: Int = 10,
    var currentPeriodFrequency: Int = 0, // 当前周期使用的频率
    var loopIndex: Int = -1    // 初次为-1
) : Serializable
