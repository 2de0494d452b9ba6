/*
 * Carries a course's id, title and difficulty as non-null text, plus an optional cover URL and
 * lesson titles.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable
import java.io.Serializable

data class BaleInnerCourseModel(
    val courseId: String,
    val title: String,
    val difficulty: String,
    val coverUrl: String?,
    val lessonTitles: ArrayList<String>?
) : DWRetrofitable, Serializable
