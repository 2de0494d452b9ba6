/*
 * Retrofit endpoints for the schedule feature: the full class schedule and the single latest
 * session, each emitted once as a Single.
 */
package com.liulishuo.lingodarwin.b2blive.schedule.data.remote;

import com.liulishuo.lingodarwin.b2blive_api.B2BLiveCourse;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface ScheduleService {
    @GET("b2b/live/mine")
    Single<ClassSchedule> getClassSchedule();

    @GET("b2b/live/latest_session")
    Single<B2BLiveCourse> getLatestSession();
}
