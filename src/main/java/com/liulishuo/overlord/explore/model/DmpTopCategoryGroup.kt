/*
 * Top categories grouped under one display style, which is one of the two constants below.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

import java.util.ArrayList

data class DmpTopCategoryGroup(
    val style: Int,
    val content: ArrayList<DmpTopCategoryModel>
) : DWRetrofitable {

  companion object {

    const val STYLE_NORMAL_ICON = 1

    const val STYLE_SMALL_ICON = 2
  }
}
