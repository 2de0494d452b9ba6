/*
 * Retrofit interface that issues a GET to the air classes endpoint and emits the parsed schedule
 * once.
 */
package com.liulishuo.lingodarwin.corona.schedule.data.remote;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface ScheduleRemoteService {
    @GET("/api/v1/ncc/emi/air_classes")
    Single<AirClassSchedule> fetchAirClassSchedules();
}
