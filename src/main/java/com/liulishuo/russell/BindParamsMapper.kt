/*
 * Builds the request that asks for a verification code, choosing the builder by which bind API it
 * is called on. The unbound API builds SMS params, while the mobile and email bind APIs also pass
 * their own token.
 */
package com.liulishuo.russell

import android.content.Context

/**
 * Builds the [RussellRequest] that asks for a verification code through the given bind API.
 */
fun AuthFlow.BindParamsMapper(): RequestVerificationCode.Api.BindApi.(RequestVerificationCode, Context) -> RussellRequest =
    { input, android ->
        when (this) {
            RequestVerificationCode.Api.BindApi.Unbound -> {
                this@BindParamsMapper.toSmsParams(input, android)
            }
            is RequestVerificationCode.Api.BindApi.VerifyMobileApi2 -> {
                // Plain this here is the BindApi case, so the AuthFlow receiver has to be named
                // with this@BindParamsMapper.
                this@BindParamsMapper.toBindMobileParams(input, token, android)
            }
            is RequestVerificationCode.Api.BindApi.BindEmailApi -> {
                this@BindParamsMapper.toEmailParams(input, token, android)
            }
        }
    }
