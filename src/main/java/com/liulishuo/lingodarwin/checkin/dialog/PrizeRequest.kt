/*
 * Holds a single integer source type as a request payload.
 */
package com.liulishuo.lingodarwin.checkin.dialog

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class PrizeRequest(val sourceType: Int) : DWRetrofitable
