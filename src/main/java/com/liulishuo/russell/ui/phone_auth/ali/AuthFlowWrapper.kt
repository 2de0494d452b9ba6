/*
 * Wraps an auth flow step so its result passes through AuthResultCallback, which can run the
 * real-name check before the caller's callback fires. One CompositeDisposable serves as the cancel
 * handle for the inner subscription and for the steps that follow.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthResponse
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

internal class AuthFlowWrapper(
    private val origin: (AuthFlow, AuthResponse, Context, (Either<Throwable, MaybeAuthenticationResult>) -> Unit) -> () -> Unit
) : (AuthFlow, AuthResponse, Context, (Either<Throwable, MaybeAuthenticationResult>) -> (Unit)) -> (() -> (Unit)) {
    override fun invoke(
        ref: AuthFlow,
        input: AuthResponse,
        android: Context,
        callback: (Either<Throwable, MaybeAuthenticationResult>) -> (Unit)
    ): () -> (Unit) {
        val disposable = CompositeDisposable()

        val sub =
            origin(ref, input, android, AuthResultCallback(disposable, this, ref, input, android, callback))

        disposable.addOrDispose(sub)
        // The container is returned instead of sub, so AuthResultCallback and later steps can add
        // their subscriptions to the same handle the caller holds.
        return disposable
    }
}
