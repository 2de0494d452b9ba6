package com.liulishuo.lingodarwin.exercise.base.data

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * Words that contains spotted sound
 */
data class SpottedRuntime(
    val startTimestampMilli: Int = 0,
    val endTimestampMilli: Int = 0,
    val spottedIndex: Int = 0,
    val spottedText: String = ""
) : DWRetrofitable
