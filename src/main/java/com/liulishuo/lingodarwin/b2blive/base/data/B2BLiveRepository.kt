/*
 * Merges a schedule repository and a reservation repository into one object through Kotlin
 * interface delegation, forwarding each interface's calls to its matching source.
 */
package com.liulishuo.lingodarwin.b2blive.base.data

import com.liulishuo.lingodarwin.b2blive.reservation.data.ReservationRepository
import com.liulishuo.lingodarwin.b2blive.schedule.data.ScheduleRepository

class B2BLiveRepository(
    scheduleDataSource: ScheduleRepository,
    reservationDataSource: ReservationRepository
) : ReservationRepository by reservationDataSource,
    ScheduleRepository by scheduleDataSource
