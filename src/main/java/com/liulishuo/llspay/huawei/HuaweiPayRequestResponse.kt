/*
 * Huawei pay parameters with every field required; narrow builds this from the raw response once
 * all fields are present.
 */
package com.liulishuo.llspay.huawei

data class HuaweiPayRequestResponse(
    val merchantName: String,
    val merchantId: String,
    val applicationId: String,
    val amount: String,
    val productName: String,
    val productDesc: String,
    val requestId: String,
    val sign: String,
    val sdkChannel: Int,
    val urlver: String,
    val signType: String
)
