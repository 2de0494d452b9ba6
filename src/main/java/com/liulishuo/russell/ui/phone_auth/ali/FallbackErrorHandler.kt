/*
 * Routes each error it receives to the login handler's onError with the activity as context,
 * serving as an Rx error callback.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

internal class FallbackErrorHandler(
  private val loginHandler: PhoneAuthActivity.LoginHandler,
  private val single: Single<*>,
  private val disposables: CompositeDisposable,
  private val activity: PhoneAuthActivity
) : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    return loginHandler.onError(activity, t)
  }
}
