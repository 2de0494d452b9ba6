/*
 * Plain data for one topic; @Keep stops code shrinking from renaming or removing it.
 */
package com.liulishuo.lingodarwin.b2blive.base.data.remote

import androidx.annotation.Keep

@Keep
data class Topic(
    val id: String,
    val cnName: String,
    val enName: String?,
    val cnDescription: String?,
    val enDescription: String?,
    val level: Int
)
