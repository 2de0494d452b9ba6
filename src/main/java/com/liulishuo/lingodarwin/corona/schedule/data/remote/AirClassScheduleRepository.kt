/*
 * Serves schedules for ScheduleDataSource by delegating to a remote service, which defaults to one
 * built by DWApi.createService.
 */
package com.liulishuo.lingodarwin.corona.schedule.data.remote

import com.liulishuo.lingodarwin.center.network.DWApi
import com.liulishuo.lingodarwin.corona.schedule.data.ScheduleDataSource

import io.reactivex.Single

class AirClassScheduleRepository(private val api: ScheduleRemoteService = DWApi.createService(ScheduleRemoteService::class.java)) :
    ScheduleDataSource {
    /**
     * Returns the service's Single unchanged, with no caching or mapping here.
     */
    override fun fetchAirClassSchedules(): Single<AirClassSchedule> {
        return api.fetchAirClassSchedules()
    }
}
