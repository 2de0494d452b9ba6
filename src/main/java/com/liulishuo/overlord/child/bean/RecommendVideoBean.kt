/*
 * Pairs one recommended lesson with an integer date and a background image URL.
 */
package com.liulishuo.overlord.child.bean

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

import java.io.Serializable

data class RecommendVideoBean(
    val date: Int,
    val lesson: ChildLessonBean,
    val bgImageUrl: String

) : DWRetrofitable, Serializable
