/*
 * Wraps a real-name status lookup so that a successful status with no mobile number is enriched
 * with phone info before it reaches the caller. Errors and statuses that already carry a mobile
 * pass straight through. The origin call's cancel function and the later phone-info subscription
 * are both held in one CompositeDisposable, and that composite is the function returned to the
 * caller.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.RealName
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class OneTapVerifyWrapper(
    private val origin: (AuthFlow, Boolean?, Context, (Either<Throwable, RealName.Status>) -> Unit) -> () -> Unit
) {
    operator fun invoke(
        authEnv: AuthFlow,
        useBgVerify: Boolean?,
        context: Context,
        callback: ((Either<Throwable, RealName.Status>) -> Unit)
    ): (() -> Unit) = CompositeDisposable().apply {
        // The phone-info subscription is only added inside the origin callback, so it joins the
        // composite after the origin's own cancel function.
        addOrDispose(
            origin.invoke(authEnv, useBgVerify, context) { realNamStatus ->
                when (realNamStatus) {
                    is Left -> callback(realNamStatus)
                    is Right -> {
                        // No mobile in the real-name status: fetch it through one-tap login
                        if (realNamStatus.value.mobile.isNullOrBlank()) {
                            // The one-tap SDK looks for this phone's number; without one the
                            // status goes on with no phone info.
                            phoneInfo(context)
                                .subscribe { verifyMobileResultWithoutToken, _ ->
                                    callback(Right(realNamStatus.value.writeExtension {
                                        // The error argument of the subscription is discarded, so
                                        // a failed lookup is not reported as a Left.
                                        aliLoginPhoneInfo = verifyMobileResultWithoutToken
                                    }))
                                }
                                .let { disposable -> addOrDispose { disposable.dispose() } }
                        } else {
                            callback(realNamStatus)
                        }
                    }
                }
            }
        )
    }
}
