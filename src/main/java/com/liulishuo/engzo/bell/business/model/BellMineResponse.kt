/*
 * Carries one status code; the companion names its known values 1, 2 and 3.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

data class BellMineResponse(val status: Int) : Serializable {
    companion object {
        const val NEVER_PURCHASED = 1
        const val OK = 2
        const val EXPIRED = 3
    }
}
