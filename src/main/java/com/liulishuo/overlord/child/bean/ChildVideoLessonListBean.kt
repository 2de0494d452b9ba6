/*
 * Holds one page of child video lessons plus the overall total and page number.
 */
package com.liulishuo.overlord.child.bean

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

import java.io.Serializable

data class ChildVideoLessonListBean(
    val data: List<ChildLessonBean>,
    val total: Int,
    val currentPage: Int
) : DWRetrofitable, Serializable
