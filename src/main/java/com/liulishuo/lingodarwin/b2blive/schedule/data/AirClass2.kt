/*
 * Holds one mutable schedule entry: a title, start and end times in milliseconds, a classroom URL
 * and a status. It reports its start time as the ScheduleTimeSource timestamp. Equality and
 * hashing cover all five fields, so instances with the same values count as equal.
 */
package com.liulishuo.lingodarwin.b2blive.schedule.data

import com.liulishuo.lingodarwin.b2blive.base.data.remote.ThreeDimensionClassStatus

class AirClass2() : ScheduleTimeSource {
    var title: String? = null
    var startTimestampInMills = 0L
    var endTimestampInMills = 0L
    var classRoomUrl: String? = null
    var status: ThreeDimensionClassStatus? = null

    /**
     * This returns the start time, not the clock time, and the end time is never exposed here.
     */
    override fun getCurrentTimestamp(): Long = startTimestampInMills

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AirClass2) return false

        if (title != other.title) return false
        if (startTimestampInMills != other.startTimestampInMills) return false
        if (endTimestampInMills != other.endTimestampInMills) return false
        if (classRoomUrl != other.classRoomUrl) return false
        if (status != other.status) return false

        return true
    }

    /**
     * This combines the same fields as equals in the same order, with null fields giving 0, so
     * equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + startTimestampInMills.hashCode()
        result = 31 * result + endTimestampInMills.hashCode()
        result = 31 * result + (classRoomUrl?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ThreeDimensionClass(title=$title, startTimestampInMills=$startTimestampInMills, endTimestampInMills=$endTimestampInMills, classRoomUrl=$classRoomUrl, status=$status)"
    }
}
