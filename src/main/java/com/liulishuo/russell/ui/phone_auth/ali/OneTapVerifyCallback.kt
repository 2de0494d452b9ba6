/*
 * Routes each result of the origin auth call before it reaches the caller's callback. Errors and
 * successes pass through unchanged. A VerifyMobile challenge that still lacks params is first
 * completed with the device's phone info through an Rx chain, and VerifyMobileResultConsumer
 * delivers the merged challenge later. All delivery stops once the shared disposable is disposed.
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
import com.liulishuo.russell.ui.type
import io.reactivex.disposables.Disposable

internal class OneTapVerifyCallback(
    private val disposable: CompositeDisposable,
    val starter: OneTapAuthStarter,
    private val authEnv: AuthFlow,
    private val response: AuthResponse,
    val context: Context,
    val callback: (Either<Throwable, MaybeAuthenticationResult>) -> Unit,
) : (Either<Throwable, MaybeAuthenticationResult>) -> Unit {

    override fun invoke(it: Either<Throwable, MaybeAuthenticationResult>) {
        // A disposed run means the caller cancelled, so late results from origin are dropped
        // instead of delivered.
        if (disposable.isDisposed()) {
            return
        }
        when (it) {
            is Left -> {
                callback(Left(it.value))
            }
            is Right -> {
                val value = it.value
                if (value is MaybeAuthenticationResult.Success) {
                    callback(Right(value))
                } else if (value is MaybeAuthenticationResult.VerifyMobile) {
                    // Only an unfilled one-tap challenge needs phone info; a challenge that
                    // already carries params, or has another challenge type, goes straight to the
                    // caller.
                    if (
                        value.challengeType == "ONETAP_VERIFY_MOBILE" &&
                        value.challengeParams == null
                    ) {
                        var b3: Disposable? = null
                        sdk.type = "1"
                        // The phone info, the copy of the challenge carrying it and the merge run
                        // in this order; each step needs the previous output.
                        b3 = phoneInfo(context)
                            .map(VerifyMobileResultMapper(value, this))
                            .subscribe(VerifyMobileResultConsumer(value, this))
                        // Registering the subscription means that cancelling the run also cancels
                        // a phone-info lookup still in flight.
                        disposable.addOrDispose(SubscriptionDisposer(b3))
                    } else {
                        callback(Right(value))
                    }
                }
            }
        }
    }

}
