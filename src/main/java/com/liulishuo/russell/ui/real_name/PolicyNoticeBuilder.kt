/*
 * Builds a policy dialog: binds the phone step's EULA and policy intents, runs the caller's block
 * after them so it can change those settings, then logs a policy_notice event on each build.
 */
package com.liulishuo.russell.ui.real_name

internal class PolicyNoticeBuilder(private val outer: PhoneAuthStep) :
    Function1<Login.PolicyDialogFragment.() -> kotlin.Unit, Login.PolicyDialogFragment> {
    override fun invoke(block: Login.PolicyDialogFragment.() -> kotlin.Unit): Login.PolicyDialogFragment {
        return Login.PolicyDialogFragment().apply {
            Login.bindEulaIntent(this, outer.phoneStep.eulaIntent)
            Login.bindPolicyIntent(this, outer.phoneStep.policyIntent())
            block()
            outer.fragment.tracker.trackEvent("policy_notice")
        }
    }
}
