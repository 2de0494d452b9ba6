/*
 * Network response for a paying contract order, with nullable id and number, kept by @Keep from
 * shrinking.
 */
package com.liulishuo.llspay.wechat

import androidx.annotation.Keep
import com.liulishuo.llspay.network.LLSPayResponse

@Keep
data class RawWechatPayingContractOrder(
    val orderId: String?,
    val orderNumber: String?
) : LLSPayResponse()
