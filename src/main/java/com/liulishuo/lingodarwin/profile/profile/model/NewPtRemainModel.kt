/*
 * Immutable DWRetrofitable pair of a chance count and an Int next-release timestamp.
 */
package com.liulishuo.lingodarwin.profile.profile.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class NewPtRemainModel(
    val chanceNum: Int,
    val nextReleaseTimestampSec: Int
) : DWRetrofitable
