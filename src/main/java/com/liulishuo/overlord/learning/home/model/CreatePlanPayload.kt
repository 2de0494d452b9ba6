/*
 * Wraps a nullable baleId string as a DWRetrofitable payload.
 */
package com.liulishuo.overlord.learning.home.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class CreatePlanPayload(val baleId: String?) : DWRetrofitable
