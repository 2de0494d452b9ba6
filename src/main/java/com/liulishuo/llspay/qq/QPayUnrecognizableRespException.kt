package com.liulishuo.llspay.qq

import com.tencent.mobileqq.openpay.data.base.BaseResponse

/**
 * Used for a response that is not a com.tencent.mobileqq.openpay.data.pay.PayResponse.
 */
class QPayUnrecognizableRespException(resp: BaseResponse) : Exception(
    "Unrecognizable response when parsing qpay result: api ${resp.apiName} code ${resp.retCode} msg ${resp.retMsg}"
)
