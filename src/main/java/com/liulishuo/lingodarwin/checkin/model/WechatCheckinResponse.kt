/*
 * Network response saying whether the award succeeded.
 */
package com.liulishuo.lingodarwin.checkin.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class WechatCheckinResponse(val awardSuccess: Boolean): DWRetrofitable
