/*
 * toResult raises this for an unsuccessful PayResponse that is not cancelled, and its message
 * lists the response's fields.
 */
package com.liulishuo.llspay.qq

import com.tencent.mobileqq.openpay.data.pay.PayResponse

class QPayFailedException(resp: PayResponse) : Exception(
    "apiName: ${resp.apiName} sn: ${resp.serialNumber} success: ${resp.isSuccess} code: ${resp.retCode} msg: ${resp.retMsg} fee: ${resp.totalFee}"
)
