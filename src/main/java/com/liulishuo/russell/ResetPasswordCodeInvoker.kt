/*
 * Turns an enveloped code string into a ResetPasswordCode that takes session, uid and isSignup
 * from the request, then hands it to next in the same envelope. If building fails, the error is
 * wrapped with the input's descriptors and goes straight to the caller's callback, and next never
 * runs.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class ResetPasswordCodeInvoker(
    private val next: (Envelope<ResetPasswordCode>, AuthFlow, Context, (Either<Throwable, Envelope<ResetWithoutPassword>>) -> Unit) -> () -> Unit,
    private val request: ResetPasswordCodeRequest
) : (Envelope<String>, AuthFlow, Context, (Either<Throwable, Envelope<ResetWithoutPassword>>) -> Unit) -> () -> Unit {

    override fun invoke(input: Envelope<String>, authFlow: AuthFlow, context: Context, callback: (Either<Throwable, Envelope<ResetWithoutPassword>>) -> Unit): () -> Unit {
        // Only the failure path uses this wrapper, so that branch can still return a disposer even
        // though no further step starts.
        val wrappedCallback: (Either<Throwable, Envelope<ResetWithoutPassword>>) -> () -> Unit =
            ResetPasswordCodeCallback(callback)
        // Any Throwable from reading input.result or building the code is caught here, so invoke
        // reports it through the callback instead of throwing.
        val outcome: Either<Throwable, ResetPasswordCode> = try {
            val result = input.result
            Right(
                ResetPasswordCode(
                    request.session,
                    request.uid,
                    result,
                    request.isSignup
                )
            )
        } catch (e: Throwable) {
            Left(e)
        }
        // failures carry the input's descriptors
        val error: Either<Throwable, ResetPasswordCode> = when (outcome) {
            is Left -> Left(ProcessorException.wrapWithDescriptors(outcome.value, input.descriptors))
            else -> outcome
        }
        // Despite its name, error holds either branch; the Left below is rebuilt only to change
        // the success type so it fits the wrapper.
        return when (error) {
            is Left -> {
                wrappedCallback(Left(error.value))
            }
            is Right -> {
                // input.withResult keeps the envelope's other data and swaps only the result. Success
                // goes to the raw callback; next owns its own disposal.
                next(input.withResult(error.value), authFlow, context, callback)
            }
        }
    }
}
