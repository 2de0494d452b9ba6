/*
 * Wraps a single plan id string as a DWRetrofitable payload.
 */
package com.liulishuo.overlord.learning.home.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class ConfirmPlanPayload(val planId: String) : DWRetrofitable
