/*
 * Receives the outcome of the wrapped auth step. Failures go straight to the caller's callback,
 * and successes go to a new ResultDispatcher. Its constructor values are public so that
 * ResultDispatcher and AuthEnvWrapper can reach the callback, context, disposable and flow
 * environment.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthResponse
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class AuthResultCallback constructor(
    val disposable: CompositeDisposable,
    val owner: AuthFlowWrapper,
    val authEnv: AuthFlow,
    val input: AuthResponse,
    val android: Context,
    val callback: (Either<Throwable, MaybeAuthenticationResult>) -> (Unit)
) : (Either<Throwable, MaybeAuthenticationResult>) -> (Unit) {
    override fun invoke(result: Either<Throwable, MaybeAuthenticationResult>) {
        // A result that arrives after the caller disposed the handle is dropped, so no callback
        // fires after a cancel.
        if (!disposable.isDisposed()) {
            when (result) {
                is Left -> callback(result)
                is Right -> ResultDispatcher(this)(result.value)
            }
        }
    }
}
