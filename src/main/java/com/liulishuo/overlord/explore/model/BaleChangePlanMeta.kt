/*
 * Holds plan progress counts, namely study days, lessons, remaining and total, with a background
 * image URL and a title.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class BaleChangePlanMeta(
    val completeStudyDays: Int,
    val completeLessonCount: Int,
    val remainCount: Int,
    val totalCount: Int,
    val bgUrl: String,
    val title: String
) : DWRetrofitable
