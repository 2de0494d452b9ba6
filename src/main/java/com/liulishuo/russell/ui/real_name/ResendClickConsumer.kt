/*
 * Handles a resend tap by notifying a hosting activity that implements Callback, then clearing the
 * code input and disabling the button.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.functions.Consumer

internal class ResendClickConsumer(
    private val views: VerificationCodeFragment.Views, private val fragment: VerificationCodeFragment) : Consumer<Unit> {

  override fun accept(t: Unit) {
    (fragment.activity as? VerificationCodeFragment.Callback)?.onResendRequested(fragment)
    fragment.tracker.action("click_resend_validation_code")
    views.codeInputView.text = null
    views.resendButton.isEnabled = false
    // Assigning config publishes it, so the countdown restarts from 60; with no config, nothing
    // restarts.
    fragment.config = fragment.config?.copy(interval = 60)
  }
}
