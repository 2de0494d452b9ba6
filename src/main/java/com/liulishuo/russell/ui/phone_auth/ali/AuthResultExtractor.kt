/*
 * Adapts a MaybeAuthenticationResult into an AuthenticationResult as an RxJava Function, so it can
 * be handed straight to map.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.MaybeAuthenticationResult
import io.reactivex.functions.Function

internal object AuthResultExtractor : Function<MaybeAuthenticationResult, AuthenticationResult> {
    override fun apply(v: MaybeAuthenticationResult): AuthenticationResult = v.toAuthenticationResult()
}
