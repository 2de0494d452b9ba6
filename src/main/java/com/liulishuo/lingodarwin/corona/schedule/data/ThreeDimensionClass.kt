/*
 * Models a three-dimension class schedule entry as a value-compared data class. Its start time
 * serves as its schedule time.
 */
package com.liulishuo.lingodarwin.corona.schedule.data

import com.liulishuo.lingodarwin.corona.base.data.remote.ThreeDimensionClassStatus

data class ThreeDimensionClass(
    val title: String,
    val startTimestampInMills: Long,
    val endTimestampInMills: Long,
    val classRoomUrl: String,
    val status: ThreeDimensionClassStatus
) : ScheduleTimeProvider {

    override fun getCurrentTime(): Long = startTimestampInMills
}
