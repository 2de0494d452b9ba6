/*
 * Writes the remaining seconds onto the resend button for each tick: with interval 60, tick 0
 * shows 59 and the last tick shows 0.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.ui.R
import io.reactivex.functions.Consumer

internal class CountdownTextConsumer(
    private val views: VerificationCodeFragment.Views, private val fragment: VerificationCodeFragment, private val config: VerificationCodeFragment.Config) : Consumer<Long> {

  override fun accept(t: Long) {
    views.resendButton.text = fragment.activity?.getString(
        R.string.rs_real_name_verification_code_resend_wait,
        config.interval - t - 1)
  }
}
