package com.liulishuo.lingodarwin.corona.base.data

import androidx.annotation.StringRes

/**
 * Holds one day of a date strip; description, selected, dot and enabled are mutable so a day can
 * be updated after it is created.
 */
data class CalendarDay(
    val timestampInMills: Long,
    val date: String,
    val dayOfWeek: Int,
    @StringRes var description: Int,
    var selected: Boolean,
    // 是否显示圆点
    var dot: Boolean,
    // 是否可选
    var enabled: Boolean
)
