/*
 * Groups filter options into difficulty, sort and status lists.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

/**
 * Only status can be reassigned, but all three lists can change in place.
 */
data class FilterModel(
    val difficulty: MutableList<FilterItemModel>,
    val sort: MutableList<FilterItemModel>,
    var status: MutableList<FilterItemModel>
) : DWRetrofitable
