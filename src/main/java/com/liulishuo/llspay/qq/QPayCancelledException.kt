package com.liulishuo.llspay.qq

import com.liulishuo.llspay.PaymentCancellation
import com.tencent.mobileqq.openpay.data.pay.PayResponse

/**
 * PaymentCancellation lets callers tell a cancel apart from QPayFailedException.
 */
class QPayCancelledException(resp: PayResponse) : Exception(
    "apiName: ${resp.apiName} sn: ${resp.serialNumber} success: ${resp.isSuccess} code: ${resp.retCode} msg: ${resp.retMsg} fee: ${resp.totalFee}"
),
    PaymentCancellation
