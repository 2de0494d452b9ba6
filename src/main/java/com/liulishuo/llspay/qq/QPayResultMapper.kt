/*
 * Maps the SDK's response to a Result2. A missing response, a response that is not a PayResponse,
 * a cancel and any other failure each become a Left with their own exception, and only a
 * successful PayResponse becomes a Right.
 */
package com.liulishuo.llspay.qq

import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.Right

fun toResult(resp: com.tencent.mobileqq.openpay.data.base.BaseResponse?): Result2<Throwable, QPayResponse> = when (resp) {
    null -> Left(QPayUnrecognizableIntentException())
    !is com.tencent.mobileqq.openpay.data.pay.PayResponse -> Left(QPayUnrecognizableRespException(resp))
    else -> {
        // Success is checked before the return code, so a successful response is never taken as a
        // cancel.
        if (resp.isSuccess)
            Right(
                QPayResponse(
                    resp.isPayByWeChat(),
                    resp.transactionId,
                    resp.payTime,
                    resp.totalFee,
                    resp.callbackUrl,
                    resp.spData,
                    resp.serialNumber
                )
            )
        // a return code of -1 means the payment was cancelled
        else if (resp.retCode == -1)
            Left(
                QPayCancelledException(
                    resp
                )
            )
        else Left(QPayFailedException(resp))
    }
}
