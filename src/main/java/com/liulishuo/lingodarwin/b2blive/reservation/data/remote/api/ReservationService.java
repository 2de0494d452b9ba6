/*
 * Retrofit declaration of the live-class reservation HTTP endpoints. Paths are relative to the
 * base URL of the Retrofit instance that creates the service, and each call returns a Single that
 * emits the decoded body once or an error.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.data.remote.api;

import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.CancelSessionRequest;
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.HistorySessions;
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.LMSHistorySessions;
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.ListForeignTeacherClassesResponse;
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.ReservationSchedulesResponse;
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.ReserveStreamingClassRequest;

import io.reactivex.Single;

import kotlin.Unit;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface ReservationService {

    /**
     * The class type is sent as a plain int query parameter, so a StreamingClassType held by the
     * caller has to be turned into an int first.
     */
    @GET("b2b/live/topics")
    Single<ListForeignTeacherClassesResponse> listTopics(@Query("type") int type, @Query("level") int level,
            @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("b2b/live/histories")
    Single<HistorySessions> getHistorySessions(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("b2b/live/legacy")
    Single<LMSHistorySessions> getLmsHistorySessions(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Schedules are fetched per topic through the topicId query parameter.
     */
    @GET("b2b/live/schedules")
    Single<ReservationSchedulesResponse> getSchedules(@Query("topicId") String topicId);

    /**
     * Retrofit's configured converter serializes the request object into the PUT body, and the
     * Unit result shows that no response content is used.
     */
    @PUT("b2b/live/reserve")
    Single<Unit> reserveClass(@Body ReserveStreamingClassRequest reserveStreamingClassRequest);

    @PUT("b2b/live/cancel")
    Single<Unit> cancelSession(@Body CancelSessionRequest cancelSessionRequest);
}
