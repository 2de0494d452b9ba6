/*
 * Source of the air class schedule, delivered as a single asynchronous RxJava result.
 */
package com.liulishuo.lingodarwin.corona.schedule.data;

import com.liulishuo.lingodarwin.corona.schedule.data.remote.AirClassSchedule;

import io.reactivex.Single;

public interface ScheduleDataSource {
    Single<AirClassSchedule> fetchAirClassSchedules();
}
