package com.liulishuo.llspay.qq

import com.tencent.a.a.b.a.b_2

/**
 * Used for a response that is not a com.tencent.a.a.b.b.b_2.
 */
class QPayUnrecognizableRespException(resp: b_2) : Exception(
    "Unrecognizable response when parsing qpay result: api ${resp.jgc} code ${resp.retCode} msg ${resp.jgb}"
)
