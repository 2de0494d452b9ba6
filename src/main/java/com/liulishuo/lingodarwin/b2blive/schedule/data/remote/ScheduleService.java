package com.liulishuo.lingodarwin.b2blive.schedule.data.remote;

import com.liulishuo.lingodarwin.b2blive_api.B2BLiveCourse;

import io.reactivex.z;

import kotlin.Metadata;

import retrofit2.http.GET;

@Metadata
public interface ScheduleService {
    /**
     * Returns the caller's own schedule.
     */
    @GET("b2b/live/mine")
    z<ClassSchedule> getClassSchedule();

    /**
     * Returns only the single latest session, not the whole schedule.
     */
    @GET("b2b/live/latest_session")
    z<B2BLiveCourse> getLatestSession();
}
