/*
 * Network model of trial counts; only remainTimes is a var, so callers can update it in place.
 */
package com.liulishuo.vocabulary.api.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class SkuFreeTrialTimes(
    val inPeriod: Boolean,
    val totalTimes: Int,
    var remainTimes: Int
) : DWRetrofitable
