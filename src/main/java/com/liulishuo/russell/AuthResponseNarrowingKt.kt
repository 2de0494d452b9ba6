/*
 * Narrows an AuthResponse straight to an AuthenticationResult for callers that accept only a
 * finished sign-in. A verification failure stays a Left, and a pending challenge becomes a Left
 * holding RequestAuthenticationChallenge. Otherwise the response's authenticationResult is wrapped
 * and returned, and a missing one is a malformed-response error.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.verifyResponse

fun AuthResponse.narrow(): Either<Throwable, AuthenticationResult> {
    return when (val verified = verifyResponse()) {
        is Left -> verified
        is Right -> {
            val response = verified.value
            val challengeType = response.challengeType
            val session = response.session
            // Unlike AuthenticationStep, this treats a challenge with a non-blank type and session
            // as a failure, which the caller can catch and answer.
            if (!challengeType.isNullOrBlank() && !session.isNullOrBlank()) {
                Left(RequestAuthenticationChallenge(challengeType, session, response.challengeParams))
            } else {
                val authenticationResult = response.authenticationResult
                val rawResult = if (authenticationResult != null) {
                    Right(authenticationResult)
                } else {
                    Left(IllegalStateException("Malformed AuthResponse $this"))
                }
                when (rawResult) {
                    is Right -> Right(AuthenticationResult(rawResult.value))
                    is Left -> rawResult
                }
            }
        }
    }
}
