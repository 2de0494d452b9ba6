/*
 * Pairs a single AirClass with the Long timestamp of its day.
 */
package com.liulishuo.lingodarwin.corona.schedule.data.remote

import androidx.annotation.Keep

@Keep
class AirClassDaily(
    val dailyTimestamp: Long,
    val airClass: AirClass
)
