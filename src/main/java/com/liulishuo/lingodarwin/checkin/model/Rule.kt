/*
 * Pairs a coin amount and an icon string with start and end ranks.
 */
package com.liulishuo.lingodarwin.checkin.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class Rule(
    val coinAmount: Int,
    val startRank: Int,
    val endRank: Int,
    val rankIcon: String) : DWRetrofitable
