/*
 * Themed course module with tabs, each carrying its own course list.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

import java.io.Serializable

data class DmpThemeCourseModel(
    val moduleTitle: String,
    val showLimits: Int,
    val exploreThemeCourses: List<DmpThemeTabModel>
) : ResourceModel(), DWRetrofitable, Serializable {

  override fun isValid(): Boolean {
    // Fails on a non-positive limit, no tabs, or any tab whose courses are null or empty.
    return showLimits > 0 && exploreThemeCourses.isNotEmpty() && exploreThemeCourses.all { it.courses?.isNotEmpty() == true }
  }

}
