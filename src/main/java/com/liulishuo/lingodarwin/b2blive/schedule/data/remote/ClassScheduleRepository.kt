/*
 * Serves schedule data by handing each call straight to a ScheduleService and returning its Single
 * unchanged, keeping no state or cache.
 */
package com.liulishuo.lingodarwin.b2blive.schedule.data.remote

import com.liulishuo.lingodarwin.b2blive_api.B2BLiveCourse
import com.liulishuo.lingodarwin.b2blive.schedule.data.ScheduleRepository
import com.liulishuo.lingodarwin.center.network.DWApi

import io.reactivex.Single

class ClassScheduleRepository(private val api: ScheduleService = DWApi.createService(ScheduleService::class.java)) : ScheduleRepository {
    override fun getClassSchedule(): Single<ClassSchedule> = api.getClassSchedule()

    /**
     * This method has no override, so callers need the concrete type to reach it.
     */
    fun fetchClassInfo(): Single<B2BLiveCourse> = api.getLatestSession()
}
