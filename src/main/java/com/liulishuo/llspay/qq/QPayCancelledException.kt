package com.liulishuo.llspay.qq

import com.liulishuo.llspay.Cancellable
import com.tencent.a.a.b.b.b_2

/**
 * Cancellable lets callers tell a cancel apart from QPayFailedException.
 */
class QPayCancelledException(resp: b_2) : Exception(
    "apiName: ${resp.jgc} sn: ${resp.serialNumber} success: ${resp.isSuccess} code: ${resp.retCode} msg: ${resp.jgb} fee: ${resp.fXQ}"
),
    Cancellable
