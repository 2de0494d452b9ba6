/*
 * Each trigger starts one login attempt when the handler allows it. The token is fetched on the io
 * scheduler and validated by LoginTokenCheck. The attempt's timing and outcome are tracked before
 * the token goes to the caller's transform. Results arrive on the main thread.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeoutException

// Fetches a login token, tracks the outcome and runs [transform] while a progress dialog is shown.
internal class LoginFlow<T>(
  private val loginHandler: PhoneAuthActivity.LoginHandler,
  private val activity: PhoneAuthActivity,
  private val transform: (TokenResult) -> Single<T>
) : Function<Boolean, Flowable<T>> {
  /**
   * Each trigger starts a fresh attempt whatever its Boolean value.
   */
  override fun apply(it: Boolean): Flowable<T> {
    return startLogin(it)
  }

  private fun startLogin(it: Boolean): Flowable<T> {
    // When the handler refuses, the stream completes empty, with no token fetch, tracking or
    // dialog.
    return if (!loginHandler.canLogin(activity)) {
      Flowable.empty()
    } else {
      val loginToken = getLoginToken(3000)
          .subscribeOn(Schedulers.io())
          .flatMap(LoginTokenCheck)

      // Tracking fires once per attempt with the elapsed duration. On success the reason is null
      // and filterNonNullValues drops it. A timeout maps to -1. A GeeTest failure maps to its
      // token code, else its message, else -2. Any other error maps to -3.
      loginToken.measuredWithCallback { token, e, duration ->
        activity.tracker.track(
            eventName = when (e) {
              null -> "return_token_success"
              else -> "return_token_failed"
            },
            eventProps = listOf(
                "duration" to duration.toString(),
                "return_token_failed_reason" to when (e) {
                  null -> null
                  is TimeoutException -> "-1"
                  is GeeTestPhoneAuthGetLoginTokenFailed -> e.tokenRet?.code ?: e.msg ?: "-2"
                  else -> "-3"
                }
            ).filterNonNullValues().toMap()
        )
      }.flatMap {
            transform(it)
          }
          .toFlowable()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(AndroidSchedulers.mainThread())
          .doOnSubscribe {
            activity.progressDialog()?.showLoading(activity.supportFragmentManager)
          }
          .doFinally {
            activity.progressDialog()?.hideLoading(activity.supportFragmentManager)
          }
    }
  }
}
