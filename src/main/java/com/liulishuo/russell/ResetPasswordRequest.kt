package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

/**
 * Processor that turns the incoming string into a ResetPassword and then runs
 * AuthenticationOrThrowStep on the outcome.
 */
class ResetPasswordRequest(
    val session: String,
    val isSignup: Boolean
) : Processor<String, AuthenticationResult> {
    override val tag: String = "reset_password"

    /** The chain on a plain input: the new password in, the authentication result out. */
    override fun AuthFlow.invoke(input: String, android: Context, callback: (Either<Throwable, AuthenticationResult>) -> Unit): () -> Unit =
        build()(Envelope(emptyList(), input), this, android) { callback(it.map { envelope -> envelope.result }) }

    override fun build(): (Envelope<String>, AuthFlow, Context, (Either<Throwable, Envelope<AuthenticationResult>>) -> Unit) -> () -> Unit {
        // Order matters: ResetPassword's answer is fed into AuthenticationOrThrowStep, so the
        // invoker's callback fires only after both steps.
        val next = ResetPassword.materialize().identityOf() then AuthenticationOrThrowStep
        return ResetPasswordInvoker(next, this)
    }
}
