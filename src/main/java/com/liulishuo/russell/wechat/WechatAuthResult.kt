/*
 * Maps a WeChat auth response to either a success that carries its fields or a typed exception.
 */
package com.liulishuo.russell.wechat

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.tencent.mm.opensdk.modelmsg.SendAuth

internal fun toAuthResult(resp: SendAuth.Resp): Either<Throwable, SendAuthResp> = when {
    // errCode -2 becomes a cancellation, and any other nonzero code becomes a WXAuthException that
    // keeps the code and message.
    resp.errCode == -2 -> Left(WXAuthCancelledException(resp.errStr))
    resp.errCode == 0 -> {
        Right(
            SendAuthResp(
                resp.code,
                resp.state,
                resp.url,
                resp.lang
            )
        )
    }
    else -> Left(WXAuthException(
        resp.errCode,
        resp.errStr
    ))
}
