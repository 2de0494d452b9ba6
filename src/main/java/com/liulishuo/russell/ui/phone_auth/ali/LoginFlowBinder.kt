/*
 * Implements the manual login mode. Each login-button tap must pass the activity's proceed check
 * filtered by ProceedFilter. The tap is then tracked and starts a LoginFlow with the caller's
 * transform. Results pass through whenFragmentSafe with the activity's fragment-safety stream and
 * are observed on the main thread.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

internal class LoginFlowBinder(
  private val loginHandler: PhoneAuthActivity.LoginHandler,
  private val disposables: CompositeDisposable,
  private val activity: PhoneAuthActivity
) : PhoneAuthActivity.LoginMode.Manual {
  override fun <T> loginWith(transform: (TokenResult) -> Single<T>): Flowable<T> {
    val loginButtonFlow = loginHandler.loginButton
        .clicks()
        .switchMap {
          PhoneAuthActivity.canProceed(activity)
              .filter(ProceedFilter)
        }
        .toFlowable(BackpressureStrategy.DROP)
        .doOnNext {
          activity
              .tracker
              .track("click_authorize_button")
        }
        .flatMap(LoginFlow(loginHandler, activity, transform))
    // Only the latest fragment-safety state is buffered.
    val fragmentSafe = activity
        .fragmentSafeNet
        .toFlowable(BackpressureStrategy.LATEST)
    return whenFragmentSafe(loginButtonFlow, fragmentSafe)
        .observeOn(AndroidSchedulers.mainThread())
  }
}
