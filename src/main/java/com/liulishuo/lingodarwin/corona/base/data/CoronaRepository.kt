package com.liulishuo.lingodarwin.corona.base.data

import com.liulishuo.lingodarwin.corona.reservation.data.ReservationRepository
import com.liulishuo.lingodarwin.corona.schedule.data.ScheduleDataSource

/**
 * Presents schedule and reservation access as one object, delegating each interface's members to
 * the matching data source passed into the constructor.
 */
class CoronaRepository(
    private val scheduleDataSource: ScheduleDataSource,
    private val reservationDataSource: ReservationRepository
) : ReservationRepository by reservationDataSource,
    ScheduleDataSource by scheduleDataSource
