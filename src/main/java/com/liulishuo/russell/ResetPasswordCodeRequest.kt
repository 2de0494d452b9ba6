/*
 * Sets up the reset-code step: build pairs ResetPasswordCode.processor with an invoker that copies
 * this request's session, uid and isSignup into each code it builds. The plain-input invoke wraps
 * the string in an Envelope with an empty list and unwraps the result.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

class ResetPasswordCodeRequest(
    val session: String,
    val uid: String,
    val isSignup: Boolean
) : Processor<String, ResetWithoutPassword> {
    override val tag: String = "reset_password_code"

    /** The chain on a plain input: the code in, the step that sets the password out. */
    override fun AuthFlow.invoke(input: String, android: Context, callback: (Either<Throwable, ResetWithoutPassword>) -> Unit): () -> Unit =
        build()(Envelope(emptyList(), input), this, android) { callback(it.map { envelope -> envelope.result }) }

    override fun build(): (Envelope<String>, AuthFlow, Context, (Either<Throwable, Envelope<ResetWithoutPassword>>) -> Unit) -> () -> Unit {
        val next = ResetPasswordCode.processor
        // The invoker reads session, uid and isSignup from this on every call, so each built step
        // stays tied to this request.
        return ResetPasswordCodeInvoker(next, this)
    }
}
