/*
 * Holds an order's nullable id and number as a kept response type.
 */
package com.liulishuo.llspay

import androidx.annotation.Keep
import com.liulishuo.llspay.network.LLSPayResponse

@Keep
data class RawOrder(
    val orderId: Int?,
    val orderNumber: String?
) : LLSPayResponse()
