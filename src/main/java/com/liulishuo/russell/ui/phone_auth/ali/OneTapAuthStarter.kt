/*
 * Starts a one-tap auth run by calling origin with a wrapped callback and returning one cancel
 * handle for the whole run. A CompositeDisposable owns origin's cancel function and any later
 * phone-info subscription that OneTapVerifyCallback adds. Invoking the returned function therefore
 * stops both, and the callback then drops later results. The folder is not used here;
 * VerifyMobileResultConsumer reads it to merge the phone-info outcome with the challenge.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthResponse
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

internal class OneTapAuthStarter(
    private val origin: (AuthFlow, AuthResponse, Context, (Either<Throwable, MaybeAuthenticationResult>) -> Unit) -> () -> Unit,
    val folder: Function2<Either<Throwable, MaybeAuthenticationResult.VerifyMobile>, MaybeAuthenticationResult.VerifyMobile, Either<Throwable, MaybeAuthenticationResult.VerifyMobile>>,
) : Function4<AuthFlow, AuthResponse, Context, Function1<Either<Throwable, MaybeAuthenticationResult>, Unit>, Function0<Unit>> {

    override fun invoke(
        authEnv: AuthFlow,
        response: AuthResponse,
        context: Context,
        callback: (Either<Throwable, MaybeAuthenticationResult>) -> Unit,
    ): () -> Unit {
        val disposable = CompositeDisposable()
        disposable.addOrDispose(
            origin(
                authEnv,
                response,
                context,
                OneTapVerifyCallback(
                    disposable,
                    this,
                    authEnv,
                    response,
                    context,
                    callback
                )
            )
        )
        return disposable
    }

}
