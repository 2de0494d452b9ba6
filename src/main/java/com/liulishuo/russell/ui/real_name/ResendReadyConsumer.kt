/*
 * Resets the resend button to its normal label and enables it once a countdown finishes.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.ui.R
import io.reactivex.functions.Consumer

internal class ResendReadyConsumer(
    private val views: VerificationCodeFragment.Views) : Consumer<Unit> {

  override fun accept(t: Unit) {
    views.resendButton.setText(R.string.rs_real_name_verification_code_resend)
    views.resendButton.isEnabled = true
  }

}
