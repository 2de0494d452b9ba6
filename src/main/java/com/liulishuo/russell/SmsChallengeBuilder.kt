/*
 * Builds a processor that turns an entered SMS code into an authentication result. ResultHandler
 * combines the code with the builder's mobile number, signup flag and session into a RespondSms
 * and passes it to the materialized RespondSms step. That output is then chained into
 * AuthenticationOrThrowStep. Each read of processor builds a new chain.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.noOp

class SmsChallengeBuilder(
    val tag: String,
    private val mobile: String,
    private val isSignup: Boolean,
    private val session: String
) : ProcessorSource<String, AuthenticationResult> {
    override val processor: EnvelopedProcessor<String, AuthenticationResult>
        get() = build()

    fun build(): EnvelopedProcessor<String, AuthenticationResult> {
        val respondStep = RespondSms.materialize()

        return ResultHandler(respondStep) then AuthenticationOrThrowStep
    }

    inner class ResultHandler(
        private val respondStep: EnvelopedProcessor<RespondSms, Either<Throwable, AuthResponse>>
    ) : EnvelopedProcessor<String, Either<Throwable, AuthResponse>> {
        override fun invoke(
            input: Envelope<String>,
            authFlow: AuthFlow,
            android: Context,
            callback: (Either<Throwable, Envelope<Either<Throwable, AuthResponse>>>) -> Unit
        ): () -> Unit {
            // Reports a result straight to the callback and returns noOp as the cancel handle,
            // because no request was started.
            val finish = { x: Either<Throwable, Envelope<Either<Throwable, AuthResponse>>> ->
                callback(x)
                noOp
            }

            // The envelope's result is the SMS code entered by the user
            val attempt: Either<Throwable, RespondSms> = try {
                Right(
                    RespondSms(
                        mobile = mobile,
                        isSignup = isSignup,
                        session = session,
                        code = input.result
                    )
                )
            } catch (e: Throwable) {
                Left(e)
            }

            // A failure while building the RespondSms is rewrapped so that the error carries the
            // envelope's descriptors.
            val checked: Either<Throwable, RespondSms> = when (attempt) {
                is Right -> attempt
                is Left -> Left(
                    ProcessorException.wrapWithDescriptors(
                        attempt.value,
                        input.descriptors
                    )
                )
            }

            // The request starts only on success. The RespondSms replaces the code as the
            // envelope's result, and the original callback receives the respond step's output,
            // whose inner value may itself be a Left.
            return when (checked) {
                is Right -> respondStep(
                    input.withResult(checked.value),
                    authFlow,
                    android,
                    callback
                )
                is Left -> finish(Left(checked.value))
            }
        }
    }
}
