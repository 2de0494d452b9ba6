/*
 * Maps each authentication result to a Single of the activity's result Intent. It calls the
 * activity's toResultIntent with the handler from getLoginHandler, passing the activity itself as
 * the application context.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.ui.getLoginHandler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import android.content.Intent

internal class LoginResultMapper(
  private val disposables: CompositeDisposable,
  private val activity: PhoneAuthActivity
) : Function<AuthenticationResult, Single<Intent>> {
  override fun apply(it: AuthenticationResult): Single<Intent> {
    return activity.toResultIntent(
        loginHandler = getLoginHandler(),
        authenticationResult = it,
        applicationContext = activity
    )
  }
}
