/*
 * Retrofit endpoints behind reservations, each returning an RxJava Single. Two PUTs send request
 * objects as bodies to cancel or reserve a session, and their Unit result signals success without
 * data. The GETs page through reserved sessions and foreign-teacher classes, list live classes
 * from a marker, and load schedules for one topic.
 */
package com.liulishuo.lingodarwin.corona.reservation.data.remote.api;

import com.liulishuo.lingodarwin.corona.reservation.data.remote.CancelSessionRequest;
import com.liulishuo.lingodarwin.corona.reservation.data.remote.HistorySessions;
import com.liulishuo.lingodarwin.corona.reservation.data.remote.ListForeignTeacherClassesResponse;
import com.liulishuo.lingodarwin.corona.reservation.data.remote.LiveClasses;
import com.liulishuo.lingodarwin.corona.reservation.data.remote.ReservationSchedulesResponse;
import com.liulishuo.lingodarwin.corona.reservation.data.remote.ReserveStreamingClassRequest;

import io.reactivex.Single;

import kotlin.Unit;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface ReservationApi {
    @PUT("ncc/emi/cancel_session")
    Single<Unit> cancelSession(@Body CancelSessionRequest cancelSessionRequest);

    /**
     * type is the raw int class code, startLevel and endLevel bound a level range, and page with
     * pageSize selects one page.
     */
    @GET("ncc/emi/foreign_teacher_classes")
    Single<ListForeignTeacherClassesResponse> fetchForeignTeacherClasses(@Query("type") int type, @Query("startLevel") int startLevel, @Query("endLevel") int endLevel, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * limit=20 is fixed in the URL and marker and finished are appended: marker 0 with finished
     * false requests live_class?limit=20&marker=0&finished=false.
     */
    @GET("ncc/classroom/live_class?limit=20")
    Single<LiveClasses> fetchLiveClasses(@Query("marker") long marker, @Query("finished") boolean finished);

    /**
     * Reserved sessions are paged by page and pageSize, the same pair that
     * ReservationRepository.fetchHistorySessions takes.
     */
    @GET("ncc/emi/reserved_sessions")
    Single<HistorySessions> fetchReservedSessions(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("ncc/emi/schedules")
    Single<ReservationSchedulesResponse> fetchSchedules(@Query("topicId") String topicId);

    @PUT("ncc/emi/reserve_session")
    Single<Unit> reserveStreamingClass(@Body ReserveStreamingClassRequest reserveStreamingClassRequest);
}
