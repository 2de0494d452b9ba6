/*
 * Implements ReservationRepository by passing each call to a ReservationService obtained from
 * DWApi, with no caching or change to the returned Single. Calls that take domain values convert
 * them to wire form first: enums become their ordinal, and ids are wrapped in request bodies.
 */
package com.liulishuo.lingodarwin.b2blive.reservation.data.remote

import com.liulishuo.lingodarwin.b2blive.reservation.data.ReservationRepository
import com.liulishuo.lingodarwin.b2blive.reservation.data.StreamingClassType
import com.liulishuo.lingodarwin.b2blive.reservation.data.remote.api.ReservationService
import com.liulishuo.lingodarwin.center.network.DWApi
import io.reactivex.Single

class RemoteReservationDataSource(
    private val api: ReservationService = DWApi.getService(ReservationService::class.java)
) : ReservationRepository {

    override fun getSchedules(topicId: String): Single<ReservationSchedulesResponse> {
        return api.getSchedules(topicId)
    }

    override fun listForeignTeacherClasses(
        type: StreamingClassType,
        page: Int,
        pageSize: Int,
        option: Int
    ): Single<ListForeignTeacherClassesResponse> {
        // The enum ordinal is sent, so reordering StreamingClassType constants changes the value
        // the server receives.
        return api.listTopics(type.ordinal, page, pageSize, option)
    }

    override fun getHistorySessions(page: Int, pageSize: Int): Single<HistorySessions> {
        return api.getHistorySessions(page, pageSize)
    }

    override fun getLmsHistorySessions(page: Int, pageSize: Int): Single<LMSHistorySessions> {
        return api.getLmsHistorySessions(page, pageSize)
    }

    override fun cancelSession(streamingClassId: String): Single<Unit> {
        return api.cancelSession(CancelSessionRequest(streamingClassId))
    }

    override fun reserveClass(scheduleId: String, teacherType: TeacherType): Single<Unit> {
        // Likewise, TeacherType's ordinal is the teacher type code sent.
        return api.reserveClass(ReserveStreamingClassRequest(scheduleId, teacherType.ordinal))
    }
}
