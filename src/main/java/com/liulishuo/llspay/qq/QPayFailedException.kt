package com.liulishuo.llspay.qq

import com.tencent.a.a.b.b.b_2

/**
 * Used for any non-success result whose return code is not -1.
 */
class QPayFailedException(resp: b_2) : Exception(
    "apiName: ${resp.jgc} sn: ${resp.serialNumber} success: ${resp.isSuccess} code: ${resp.retCode} msg: ${resp.jgb} fee: ${resp.fXQ}"
)
