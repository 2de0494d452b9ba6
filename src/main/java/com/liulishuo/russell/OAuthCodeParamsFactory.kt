/*
 * Builds signed OAuth code request params: both public builders pair one signed provider, app and
 * code block, stamped with the current seconds, with a base request from createRussellRequest that
 * gets the code's isSignup; the bind form also carries the token.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.sha1

/**
 * 由 `InitiateOAuthCode` 产生完整的 Params。
 */
fun initiateOAuthCodeParams(flow: AuthFlow, code: InitiateOAuthCode, context: Context): InitiateOAuthCode.Params {
    return buildInitiateParams(flow, code, context)
}

/**
 * 由 `BindOAuthCode` 产生完整的 Params。
 */
fun bindOAuthCodeParams(flow: AuthFlow, code: BindOAuthCode, context: Context): BindOAuthCode.Params {
    return buildBindParams(flow, code, context)
}

/**
 * 将 provider 与 `InitiateOAuthCodeWithoutProvider` 拼在一起产生 `InitiateOAuthCode`，然后可以调 `initiateOAuthCodeParams` 产生 `Params`。
 */
fun InitiateOAuthCodeWithoutProvider.withProvider(provider: String): InitiateOAuthCode {
    // Copies appId, code and isSignup unchanged; only the provider is new.
    return InitiateOAuthCode(
            provider = provider,
            appId = appId,
            code = code,
            isSignup = isSignup
    )
}

/**
 * 由 `InitiateOAuthCode` 产生完整的 Params。
 */
private fun buildInitiateParams(flow: AuthFlow, code: InitiateOAuthCode, context: Context): InitiateOAuthCode.Params {
    return InitiateOAuthCode.Params(
            oauthCodeParams = buildOAuthCodeParams(flow, code.provider, code.appId, code.code),
            base = RequestBuilders.createRussellRequest(flow, code.isSignup, context)
    )
}

/**
 * 由 `BindOAuthCode` 产生完整的 Params。
 */
private fun buildBindParams(flow: AuthFlow, code: BindOAuthCode, context: Context): BindOAuthCode.Params {
    // Unlike the initiate params, the bind params also pass the caller's token through.
    return BindOAuthCode.Params(
            oauthCodeParams = buildOAuthCodeParams(flow, code.provider, code.appId, code.code),
            token = code.token,
            base = RequestBuilders.createRussellRequest(flow, code.isSignup, context)
    )
}


private fun buildOAuthCodeParams(flow: AuthFlow, provider: String, appId: String, code: String): InitiateOAuthCode.Params.OAuthCodeParams {
    // Seconds since the epoch, truncated by integer division; the same value is sent as
    // timestampSec and goes into the signature.
    val sec = (System.currentTimeMillis() / 1000).toInt()
    // The signature nests hashes: for code c, pool p and seconds s as a decimal string it is
    // sha1(c + sha1(p + s)), so changing any part or their order changes sig.
    return InitiateOAuthCode.Params.OAuthCodeParams(
            provider = provider,
            appId = appId,
            code = code,
            timestampSec = sec,
            // 从右往左依次拼接并取 sha1 作为签名
            sig = listOf(code, flow.poolId, sec.toString(10))
                    .reduceRight { str1, str2 -> sha1(str1 + str2) }
    )
}
