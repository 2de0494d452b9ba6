/*
 * Request body naming the bale to create a user plan for.
 */
package com.liulishuo.overlord.explore.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class CreateUserBalePlanPayload(val baleId: String) :
    DWRetrofitable
