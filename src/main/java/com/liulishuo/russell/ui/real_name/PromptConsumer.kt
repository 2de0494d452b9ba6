/*
 * Fills the prompt text with the config's mobile number each time a config arrives.
 */
package com.liulishuo.russell.ui.real_name

import com.liulishuo.russell.ui.R
import io.reactivex.functions.Consumer

internal class PromptConsumer(
    private val views: VerificationCodeFragment.Views, private val fragment: VerificationCodeFragment) : Consumer<VerificationCodeFragment.Config> {

  override fun accept(t: VerificationCodeFragment.Config) {
    updatePrompt(t)
  }

  private fun updatePrompt(config: VerificationCodeFragment.Config) {
    // If the fragment has no context, the prompt text is set to null.
    views.promptView.text = fragment.context?.getString(
        R.string.rs_real_name_verification_code_prompt,
        config.mobileNumber)
  }
}
