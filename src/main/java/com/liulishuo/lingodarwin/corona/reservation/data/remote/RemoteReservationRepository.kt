/*
 * Implements ReservationRepository by forwarding each call to ReservationApi, which comes from
 * DWApi.create by default. Some calls reshape their arguments first, and every method returns the
 * API's Single unchanged.
 */
package com.liulishuo.lingodarwin.corona.reservation.data.remote

import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.corona.reservation.data.ReservationRepository
import com.liulishuo.lingodarwin.corona.reservation.data.StreamingClassType
import com.liulishuo.lingodarwin.corona.reservation.data.remote.api.ReservationApi
import io.reactivex.Single

class RemoteReservationRepository(
        private val api: ReservationApi = DWApi.create(ReservationApi::class.java)
) : ReservationRepository {

    override fun fetchSchedules(topicId: String): Single<ReservationSchedulesResponse> =
            api.fetchSchedules(topicId)

    /**
     * The StreamingClassType is sent as its streamType value; the page and filter ints pass
     * through unchanged.
     */
    override fun fetchForeignTeacherClasses(
        type: StreamingClassType,
        page: Int,
        pageSize: Int,
        filter: Int,
        subFilter: Int
    ): Single<ListForeignTeacherClassesResponse> =
            api.fetchForeignTeacherClasses(type.streamType, page, pageSize, filter, subFilter)

    /**
     * History sessions come from the API's reserved-sessions endpoint.
     */
    override fun fetchHistorySessions(page: Int, pageSize: Int): Single<HistorySessions> =
            api.fetchReservedSessions(page, pageSize)

    /**
     * Always passes true as the API's second argument along with the next cursor.
     */
    override fun fetchLiveClasses(next: Long): Single<LiveClasses> =
            api.fetchLiveClasses(next, true)

    override fun cancelSession(streamingClassId: String): Single<Unit> =
            api.cancelSession(CancelSessionRequest(streamingClassId))

    /**
     * The teacher type is sent as its enum ordinal, so reordering the TeacherType constants
     * changes the value the server receives.
     */
    override fun reserveClass(scheduleId: String, teacherType: TeacherType): Single<Unit> =
            api.reserveStreamingClass(ReserveStreamingClassRequest(scheduleId, teacherType.ordinal))

}
