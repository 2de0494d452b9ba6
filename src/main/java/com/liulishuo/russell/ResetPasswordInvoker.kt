/*
 * Turns an enveloped new-password string into a ResetPassword that takes session and isSignup from
 * the request, then passes it to next in the same envelope. If building fails, the error is
 * wrapped with the input's descriptors and sent to the callback at once, and the wrapper's
 * disposer is returned.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ResetPasswordInvoker(
    private val next: (Envelope<ResetPassword>, AuthFlow, Context, (Either<Throwable, Envelope<AuthenticationResult>>) -> Unit) -> () -> Unit,
    private val request: ResetPasswordRequest
) : (Envelope<String>, AuthFlow, Context, (Either<Throwable, Envelope<AuthenticationResult>>) -> Unit) -> () -> Unit {
    override fun invoke(input: Envelope<String>, authFlow: AuthFlow, context: Context, callback: (Either<Throwable, Envelope<AuthenticationResult>>) -> Unit): () -> Unit {
        val wrappedCallback: (Either<Throwable, Envelope<AuthenticationResult>>) -> () -> Unit =
            ResetPasswordCallback(callback)
        // Catching every Throwable keeps invoke from throwing; a failure to read input.result ends
        // the call here, and next is never invoked.
        val outcome: Either<Throwable, ResetPassword> = try {
            val result = input.result
            Right(
                ResetPassword(
                    request.session,
                    result,
                    request.isSignup
                )
            )
        } catch (e: Throwable) {
            Left(e)
        }
        // failures carry the input's descriptors
        val error: Either<Throwable, ResetPassword> = when (outcome) {
            is Left -> Left(ProcessorException.wrapWithDescriptors(outcome.value, input.descriptors))
            else -> outcome
        }
        return when (error) {
            is Left -> {
                wrappedCallback(Left(error.value))
            }
            is Right -> {
                // On success the raw callback goes to next, which answers it and supplies the
                // disposer for the rest of the chain.
                next(input.withResult(error.value), authFlow, context, callback)
            }
        }
    }
}
