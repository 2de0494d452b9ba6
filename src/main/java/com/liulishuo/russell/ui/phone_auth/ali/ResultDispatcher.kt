/*
 * Routes a successful auth step. VerifyMobile results go straight to the caller. Success results
 * start a real-name status query that runs through AuthEnvWrapper, so the query carries the new
 * access token.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.RealName
import com.liulishuo.russell.internal.Right

internal class ResultDispatcher(
    val owner: AuthResultCallback
) : (MaybeAuthenticationResult) -> (Unit) {
    override fun invoke(result: MaybeAuthenticationResult) {
        when (result) {
            is MaybeAuthenticationResult.VerifyMobile -> {
                owner.callback(Right(result))
            }

            is MaybeAuthenticationResult.Success -> {

                val handler = VerifyMobileConsumer<RealName.Status>(this, result)

                val subscription = with(AuthEnvWrapper(this, result)) {
                    RealName.toSingle(true, this@ResultDispatcher.owner.android)
                }
                    .subscribe(handler, ErrorConsumer<RealName.Status>(this, result))

                // Registering the subscription on the shared disposable lets the caller's cancel
                // handle stop the pending query.
                owner.disposable.addOrDispose(DisposeReference(subscription))
            }
        }
    }
}
