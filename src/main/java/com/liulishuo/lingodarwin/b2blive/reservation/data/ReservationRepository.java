/*
 * Declares the reservation data operations as RxJava Singles, each emitting one result or an
 * error: paged topic listing, reserving and cancelling a class, per-topic schedules, and two kinds
 * of paged session history.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.data;

import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.HistorySessions;
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.LMSHistorySessions;
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.ListForeignTeacherClassesResponse;
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.ReservationSchedulesResponse;
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.TeacherType;

import io.reactivex.Single;

import kotlin.Unit;

public interface ReservationRepository {

    /**
     * Topics are filtered by class type and level and fetched one page at a time, with pageSize
     * giving the number of items per page.
     */
    Single<ListForeignTeacherClassesResponse> listForeignTeacherClasses(StreamingClassType type,
            int level, int page, int pageSize);

    /**
     * Emits Unit on success, so callers react only to completion or error.
     */
    Single<Unit> reserveClass(String topicId, TeacherType expectedTeacherType);

    /**
     * Both history methods use the same page and pageSize paging.
     */
    Single<HistorySessions> getHistorySessions(int page, int pageSize);

    Single<LMSHistorySessions> getLmsHistorySessions(int page, int pageSize);

    Single<Unit> cancelSession(String sessionId);

    Single<ReservationSchedulesResponse> getSchedules(String topicId);

}
