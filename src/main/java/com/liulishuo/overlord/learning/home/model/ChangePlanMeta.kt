/*
 * Immutable data holding counts of completed study days and lessons, remaining and total counts, a
 * background URL and a title.
 */
package com.liulishuo.overlord.learning.home.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ChangePlanMeta(val completeStudyDays: Int,
                          val completeLessonCount: Int,
                          val remainCount: Int,
                          val totalCount: Int,
                          val bgUrl: String,
                          val title: String) : DWRetrofitable
