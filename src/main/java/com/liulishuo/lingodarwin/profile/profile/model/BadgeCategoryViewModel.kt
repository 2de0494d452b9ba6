/*
 * Pairs a view type with an optional badge category and an optional title, both defaulting to
 * null.
 */
package com.liulishuo.lingodarwin.profile.profile.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class BadgeCategoryViewModel(
    val viewType: Int,
    val category: BadgeCategory? = null,
    val title: String? = null
) : DWRetrofitable
