package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

/**
 * Processor that turns the incoming string into a ResetPassword and then runs
 * AuthenticationResultStep on the outcome.
 */
class ResetPasswordRequest(
    val session: String,
    val isSignup: Boolean
) : Processor<String, AuthenticationResult> {
    override val tag: String = "reset_password"

    override fun build(): (Envelope<String>, AuthFlow, Context, (Either<Throwable, Envelope<AuthenticationResult>>) -> Unit) -> () -> Unit {
        val next = wrapProcessor(ResetPassword.processor)
        // Order matters: the invoker's output is fed into AuthenticationResultStep, so its
        // callback fires only after both steps.
        return chain(wrapProcessor(adaptProcessor(ResetPasswordInvoker(next, this))), AuthenticationResultStep)
    }
}
