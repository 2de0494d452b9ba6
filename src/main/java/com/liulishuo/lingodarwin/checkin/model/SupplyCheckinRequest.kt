/*
 * Wraps a list of Long date values in one data object.
 */
package com.liulishuo.lingodarwin.checkin.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class SupplyCheckinRequest(val dates: List<Long>) : DWRetrofitable
