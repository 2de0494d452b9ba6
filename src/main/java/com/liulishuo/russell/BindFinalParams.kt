package com.liulishuo.russell

import android.content.Context

/**
 * The body of a bind request: the target (mobile or email), the code sent to it, the session and
 * token of the bind, with the flow's client platform, pool id and this device's id.
 */
internal fun bindParams(flow: AuthFlow): (BindFinal.Target, BindFinal, Context) -> BindFinal.Params =
    { target, input, android ->
        when (target) {
            is BindFinal.Target.Mobile -> BindFinal.Params.Mobile(
                target.mobile, input.code, flow.clientPlatform, input.session, input.token,
                flow.getDeviceId(android), flow.poolId
            )
            is BindFinal.Target.Email -> BindFinal.Params.Email(
                target.email, input.code, flow.clientPlatform, input.session, input.token,
                flow.getDeviceId(android), flow.poolId
            )
        }
    }
