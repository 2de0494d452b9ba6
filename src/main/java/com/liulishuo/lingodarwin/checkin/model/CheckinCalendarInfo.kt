/*
 * Nests calendar data three levels deep: a flag and months, each month holding its year, month and
 * per-day entries.
 */
package com.liulishuo.lingodarwin.checkin.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class CheckinCalendarInfo(val hasOld: Boolean, val detail: List<Detail>) : DWRetrofitable {

    data class Detail(val year: Int, val month: Int, val days: List<Day>) : DWRetrofitable {

        /**
         * Each day pairs a checked flag with seconds studied, a per-day seconds figure and an
         * integer type.
         */
        data class Day(
            val checked: Boolean,
            val studyInSecs: Int,
            val secsPerDay: Int,
            val checkType: Int) : DWRetrofitable
    }
}
