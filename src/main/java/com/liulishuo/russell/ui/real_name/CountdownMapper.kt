/*
 * Turns each config into a countdown. The countdown disables the resend button when subscribed,
 * updates the button text once per second, and emits a single Unit when it ends.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

internal class CountdownMapper(
    private val views: VerificationCodeFragment.Views, private val fragment: VerificationCodeFragment) : Function<VerificationCodeFragment.Config, Observable<Unit>> {

  override fun apply(config: VerificationCodeFragment.Config): Observable<Unit> =
      createCountdown(config)

  private fun createCountdown(config: VerificationCodeFragment.Config): Observable<Unit> =
      Observable.interval(0, 1, TimeUnit.SECONDS)
          .take(config.interval.toLong())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnSubscribe(ButtonDisablingConsumer(views))
          .doOnNext(CountdownTextConsumer(views, fragment, config))
          .ignoreElements()
          .toSingleDefault(Unit)
          .toObservable()
}
