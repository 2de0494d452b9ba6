/*
 * Disables the resend button when a subscription starts, keeping it inactive for the whole
 * countdown.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class ButtonDisablingConsumer(
    private val views: VerificationCodeFragment.Views) : Consumer<Disposable> {

  override fun accept(t: Disposable) {
    views.resendButton.isEnabled = false
  }
}
