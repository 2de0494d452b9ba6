/*
 * One titled tab of courses; the list may be null, which DmpThemeCourseModel.isValid rejects.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

import java.io.Serializable
import java.util.ArrayList

data class DmpThemeTabModel(
    val title: String,
    val courses: ArrayList<DmpCourseModel>?
) : DWRetrofitable, Serializable
