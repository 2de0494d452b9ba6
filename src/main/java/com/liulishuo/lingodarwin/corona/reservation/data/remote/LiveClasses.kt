/*
 * A page of live classes plus the next cursor, which
 * ReservationHistoryThreeDimensionClassViewModel stores as maker for its following request.
 */
package com.liulishuo.lingodarwin.corona.reservation.data.remote

import androidx.annotation.Keep
import com.liulishuo.lingodarwin.corona.base.data.remote.LiveClass

@Keep
class LiveClasses(val next: Long, val liveClasses: List<LiveClass>)
