/*
 * Turns a Unit trigger into a Single of AliLoginPhoneInfo2, built from
 * CoroutineDispatchers.withDelay with timeoutOnlyWithOneTapConfig applied. The trigger value
 * itself is ignored, and the context comes from the callback.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.MaybeAuthenticationResult
import io.reactivex.Single
import io.reactivex.functions.Function

internal class VerifyMobileRequestMapper(
    private val authEnv: OneTapAuthEnvAdapter,
    private val result: MaybeAuthenticationResult.VerifyMobile,
    private val callback: OneTapVerifyCallback,
) : Function<Unit, Single<AliLoginPhoneInfo2>> {

    override fun apply(t: Unit): Single<AliLoginPhoneInfo2> {
        return authEnv.requestOneTapVerify(t)
    }

    private fun OneTapAuthEnvAdapter.requestOneTapVerify(unit: Unit): Single<AliLoginPhoneInfo2> {
        return CoroutineDispatchers.withDelay(callback.context)
            .timeoutOnlyWithOneTapConfig(callback.context)
    }

}
