/*
 * Serializable holder for chance count, next release time in seconds and a scholarship flag.
 */
package com.liulishuo.lingodarwin.pt.model

import java.io.Serializable

data class PTRemainTimeModel(
    val chanceNum: Int,
    val nextReleaseTimestampSec: Int,
    val hasScholarship: Boolean
) : Serializable
