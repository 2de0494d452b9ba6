package com.liulishuo.overlord.checkin.model

/** One month page of the check-in calendar; [month] counts from 0 as Calendar.MONTH does. */
data class CalendarMonthModel(
    val year: Int,
    val month: Int,
    val checkRecords: List<CheckDayModel>
)
