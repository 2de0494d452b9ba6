/*
 * Huawei pay parameters as received from the server, with every field nullable so that a partial
 * body can still be read and then rejected by narrow.
 */
package com.liulishuo.llspay.huawei

import androidx.annotation.Keep
import com.liulishuo.llspay.network.LLSPayResponse

@Keep
data class RawHuaweiPayRequestResponse(
    val merchantName: String?,
    val merchantId: String?,
    val applicationId: String?,
    val amount: String?,
    val productName: String?,
    val productDesc: String?,
    val requestId: String?,
    val sign: String?,
    val sdkChannel: Int?,
    val urlver: String?,
    val signType: String?
) : LLSPayResponse()
