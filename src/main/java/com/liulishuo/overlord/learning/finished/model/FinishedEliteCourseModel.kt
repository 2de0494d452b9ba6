/*
 * One finished elite course entry from the network. Its main title, subtitle and description may
 * be null.
 */
package com.liulishuo.overlord.learning.finished.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class FinishedEliteCourseModel(
    val courseType: Int,
    val linkUrl: String,
    val mainTitle: String?,
    val subtitle: String?,
    val desc: String?,
    val coverUrl: String,
    val updatedAt: Long
) : DWRetrofitable
