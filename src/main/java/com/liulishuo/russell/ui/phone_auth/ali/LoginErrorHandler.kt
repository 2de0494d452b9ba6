/*
 * Sends each error it receives to the login handler's onError with the activity, giving the login
 * pipeline an error consumer.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

internal class LoginErrorHandler(
  private val loginHandler: PhoneAuthActivity.LoginHandler,
  private val single: Single<*>,
  private val disposables: CompositeDisposable,
  private val activity: PhoneAuthActivity
) : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    return loginHandler.onError(PhoneAuthActivity@ activity, t)
  }
}
