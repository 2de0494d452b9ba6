package com.liulishuo.lingodarwin.corona.schedule.data;

import com.liulishuo.lingodarwin.corona.schedule.data.remote.AirClassSchedule;

import io.reactivex.z;

/**
 * Returns a single emission of the whole schedule, not a stream.
 */
@kotlin.Metadata
public interface ScheduleDataSource {
    z<AirClassSchedule> fetchAirClassSchedules();
}
