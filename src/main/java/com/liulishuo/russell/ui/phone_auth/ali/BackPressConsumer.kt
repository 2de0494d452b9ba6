/*
 * Adapts an Rx stream of Unit signals so that each emitted item triggers the activity's back-press
 * handling.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

internal class BackPressConsumer(
  private val disposables: CompositeDisposable,
  private val activity: PhoneAuthActivity
) : Consumer<Unit> {
  override fun accept(t: Unit) {
    return activity.onBackPressed()
  }
}
