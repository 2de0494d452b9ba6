/*
 * Holds one calendar cell: its label, whether it is today, and whether it is checked.
 */
package com.liulishuo.overlord.corecourse.migrate.cctab

data class WeekDayItem(
        var weekDay: String,
        val isToday: Boolean,
        var haveChecked: Boolean
) {
    override fun toString(): String {
        return "CCWeekTargetDetailItem(weekDay=$weekDay, isToday=$isToday, haveChecked=$haveChecked)"
    }
}
