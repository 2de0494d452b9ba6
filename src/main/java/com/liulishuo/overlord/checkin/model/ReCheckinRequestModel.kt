/*
 * Request body for the re-check-in call, holding the missed day in seconds.
 */
package com.liulishuo.overlord.checkin.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ReCheckinRequestModel (val date: Int) : DWRetrofitable
