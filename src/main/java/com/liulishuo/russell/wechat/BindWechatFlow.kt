package com.liulishuo.russell.wechat

import com.liulishuo.russell.BindOAuthCode
import com.liulishuo.russell.ProcessorSource
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * Binding WeChat to the signed-in account, in two steps: the first asks WeChat for an auth code
 * (the app's IWXAPI and the authorize scope/state), and yields the second, which sends that code
 * with the app id and the user's token to the server's bind endpoint (provider WECHAT).
 */
fun bindWechatProcessor(): ProcessorSource<Pair<IWXAPI, WechatAuthorize>, ProcessorSource<BindWechatCode, BindOAuthCode.Response>> =
    ProcessorSource.create { input, flow, android, callback ->
        WechatAuthorize(input, flow, android) { authorized ->
            callback(
                when (authorized) {
                    is Left -> authorized
                    is Right -> Right(authorized.value.withResult(bindWechatCodeStep(authorized.value.result.code)))
                }
            )
        }
    }

/** The second step: binds the WeChat auth [code] with the app id, token and sign-up flag given. */
private fun bindWechatCodeStep(code: String): ProcessorSource<BindWechatCode, BindOAuthCode.Response> =
    ProcessorSource.create { input, flow, android, callback ->
        val bind = input.result
        BindOAuthCode(input.withResult(BindOAuthCode("WECHAT", bind.appId, code, bind.token, bind.isSignup)), flow, android, callback)
    }
