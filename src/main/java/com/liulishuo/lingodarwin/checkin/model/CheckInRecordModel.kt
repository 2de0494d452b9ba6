/*
 * Holds a month's check-in records; each day defaults to unchecked, zero study seconds and the
 * normal check type.
 */
package com.liulishuo.lingodarwin.checkin.model

class CheckInRecordModel {
    var year: Int = 0
    var month: Int = 0
    var days: MutableList<CheckInRecordDayModel> = arrayListOf()

    class CheckInRecordDayModel {
        var day: Int = 0
        var isCheckedIn: Boolean = false
        var studyInSecs: Int = 0
        var secsPerDay: Int = 0
        var checkType: Int = CheckinType.NORMAL.value
    }
}
