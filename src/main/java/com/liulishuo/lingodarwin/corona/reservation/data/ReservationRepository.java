/*
 * Data-access contract for class reservations: cancel or reserve a session, and fetch history,
 * foreign-teacher classes, live classes and schedules. Each operation returns a single-result
 * RxJava Single. Cancel and reserve emit kotlin Unit, so success carries no data and failure
 * arrives as the Single's error.
 */
package com.liulishuo.lingodarwin.corona.reservation.data;

import com.liulishuo.lingodarwin.corona.reservation.data.remote.HistorySessions;
import com.liulishuo.lingodarwin.corona.reservation.data.remote.ListForeignTeacherClassesResponse;
import com.liulishuo.lingodarwin.corona.reservation.data.remote.LiveClasses;
import com.liulishuo.lingodarwin.corona.reservation.data.remote.ReservationSchedulesResponse;
import com.liulishuo.lingodarwin.corona.reservation.data.remote.TeacherType;

import io.reactivex.Single;

import kotlin.Unit;

public interface ReservationRepository {
    Single<Unit> cancelSession(String id);

    Single<HistorySessions> fetchHistorySessions(int page, int pageSize);

    /**
     * Takes the StreamingClassType enum plus a level range and paging. ReservationApi's matching
     * call expects an int type, which the enum can provide through getStreamType.
     */
    Single<ListForeignTeacherClassesResponse> fetchForeignTeacherClasses(StreamingClassType streamingClassType, int startLevel, int endLevel, int page, int pageSize);

    Single<LiveClasses> fetchLiveClasses(long marker);

    Single<ReservationSchedulesResponse> fetchSchedules(String topicId);

    Single<Unit> reserveClass(String id, TeacherType teacherType);
}
