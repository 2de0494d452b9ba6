/*
 * Records a click_skip tracking event for each authentication result it receives; the result
 * itself is not inspected.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import com.liulishuo.russell.AuthenticationResult
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

internal class SkipTracker(
  private val disposables: CompositeDisposable,
  private val activity: PhoneAuthActivity
) : Consumer<AuthenticationResult> {
  override fun accept(o: AuthenticationResult) {
    return activity
        .tracker
        .track("click_skip")
  }
}
