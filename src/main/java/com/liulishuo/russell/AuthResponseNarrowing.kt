/*
 * Turns a server AuthResponse into a MaybeAuthenticationResult. The response is first checked with
 * verifyResponse, and a verified one becomes either a mobile verification that carries the
 * challenge session or a successful authentication; any failure travels on as a Left. The step
 * reports its result through the callback before it returns and hands back noOp, so there is
 * nothing to cancel. The object is its own descriptor and is exposed as AuthenticationStep.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.noOp
import com.liulishuo.russell.network.verifyResponse

internal object AuthResponseNarrowing: ProcessStep<AuthResponse, MaybeAuthenticationResult>(), Descriptor {
    override fun AuthFlow.invoke(
        input: AuthResponse,
        android: Context,
        callback: (Either<Throwable, MaybeAuthenticationResult>) -> Unit
    ): () -> Unit {
        // A Left from verifyResponse passes through unchanged; only a verified response is
        // inspected further.
        val narrowed: Either<Throwable, MaybeAuthenticationResult> = when (val verified = input.verifyResponse()) {
            is Left -> verified
            is Right -> {
                val next = verified.value
                val challengeType = next.challengeType
                val session = next.session
                when {
                    // When both challengeType and session are non-blank, the response becomes
                    // VerifyMobile carrying the session, challenge info and type, and the two
                    // trailing fields stay null.
                    !challengeType.isNullOrBlank() && !session.isNullOrBlank() ->
                        Right(MaybeAuthenticationResult.VerifyMobile(session, next.challengeInfo, challengeType, null, null))
                    !challengeType.isNullOrBlank() && !session.isNullOrBlank() ->
                        Left(RequestAuthenticationChallenge(challengeType, session, next.challengeParams))
                    else -> {
                        // Reached when challengeType or the session is null or blank; any
                        // challenge fields are then ignored.
                        val authenticationResult = next.authenticationResult
                        // A response with no usable challenge and no authenticationResult is
                        // reported as an IllegalStateException that names the whole response.
                        val rawResult = if (authenticationResult != null) {
                            Right(authenticationResult)
                        } else {
                            Left(IllegalStateException("Malformed AuthResponse $input"))
                        }
                        val result: Either<Throwable, AuthenticationResult> = when (rawResult) {
                            is Right -> Right(AuthenticationResult(rawResult.value))
                            is Left -> rawResult
                        }
                        // The challenge info is kept on a successful result as well, so callers
                        // receive it whether or not a challenge was issued.
                        when (result) {
                            is Right -> Right(MaybeAuthenticationResult.Success(result.value, next.challengeInfo))
                            is Left -> result
                        }
                    }
                }
            }
        }
        // The callback runs on the caller's thread before this method returns.
        callback(narrowed)
        return noOp
    }

    override val descriptor: Descriptor
        get() = this

    override fun toString() = "AuthResponseNarrowing"
}

/**
 * The authentication step of every sign-in: the server's answer narrowed into an account or a
 * mobile to verify. Scopes register their processing for it under this name.
 */
val AuthenticationStep: ProcessStep<AuthResponse, MaybeAuthenticationResult>
    get() = AuthResponseNarrowing
