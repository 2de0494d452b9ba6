/*
 * Network response wrapping a list of finished elite course entries.
 */
package com.liulishuo.overlord.learning.finished.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class FinishedEliteCourseList(
    val courses: List<FinishedEliteCourseModel>
) : DWRetrofitable
