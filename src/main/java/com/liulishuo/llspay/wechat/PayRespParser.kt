/*
 * Converts a WeChat SDK PayResp into a Result. Error code -2 becomes a cancellation failure
 * carrying errStr, and any other nonzero code becomes a WXPayException with the code and text.
 * Only 0 succeeds, yielding prepay id, return key and extData.
 */
package com.liulishuo.llspay.wechat

import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result
import com.liulishuo.llspay.internal.Right
import com.tencent.mm.opensdk.modelpay.PayResp

fun PayResp.freeze(): Result<Throwable, WechatPayResponse> {
    return if (errCode == -2) {
        Left(WXPayCancelledException(errStr))
    } else if (errCode != 0) {
        Left(
            WXPayException(
                errCode,
                errStr
            )
        )
    } else {
        Right(WechatPayResponse(prepayId, returnKey, extData))
    }
}
