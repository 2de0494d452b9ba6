/*
 * Receives WeChat SDK callbacks and turns each auth response into a success or failure. It
 * publishes that result into shared observable state, which the authorize step subscribes to.
 */
package com.liulishuo.russell.wechat

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.MutableState
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth

internal object WechatAuthHandler: WechatEventHandler {
    /**
     * Starts as null, and the authorize step resets it to null once it has consumed a result.
     */
    val authResult = MutableState<Either<Throwable, SendAuthResp>?>(null)

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            authResult.value = toAuthResult(resp)
        }
    }

    override fun onReq(req: BaseReq) { /* Unused */ }
}
