package com.liulishuo.lingodarwin.b2blive.base.data

import androidx.annotation.StringRes

/**
 * Represents one day in the calendar
 *
 * @property timestampInMills is the time of the day in milliseconds
 * @property date is the text shown in the date view
 * @property dayOfWeek is day in week, it starts at Sunday and ends with Saturday, 1 - Sun., 2 - Mon., ..., 7 - Sat.
 * @property description is the string resource shown under the day, 0 for none
 * @property selected indicate whether be selected
 * @property dot indicate if there is dot under the day
 * @property enabled indicate if can be selected
 */
class CalendarDay(
    val timestampInMills: Long,
    val date: String,
    val dayOfWeek: Int,
    @StringRes var description: Int,
    var selected: Boolean,
    var dot: Boolean,
    var enabled: Boolean
) {
    /**
     * Equality covers every field, mutable ones included. Toggling selected, dot or enabled makes
     * a day unequal to its earlier copy.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalendarDay) return false
        return timestampInMills == other.timestampInMills &&
                date == other.date &&
                dayOfWeek == other.dayOfWeek &&
                description == other.description &&
                selected == other.selected &&
                dot == other.dot &&
                enabled == other.enabled
    }

    /**
     * This must use the same fields as equals. Because selected, dot and enabled are vars,
     * changing one alters the hash, so a CalendarDay kept in a hash set or map can't be found
     * after it is changed.
     */
    override fun hashCode(): Int {
        var result = timestampInMills.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + dayOfWeek
        result = 31 * result + description
        result = 31 * result + if (selected) 1 else 0
        result = 31 * result + if (dot) 1 else 0
        result = 31 * result + if (enabled) 1 else 0
        return result
    }

    override fun toString(): String {
        return "CalendarDay(timestampInMills=$timestampInMills, date=$date, dayOfWeek=$dayOfWeek," +
                " description=$description, selected=$selected, dot=$dot, enabled=$enabled)"
    }
}
