/*
 * Turns a callback that expects ResendCode into one that accepts the raw verification-code
 * response, so the network layer can deliver RequestVerificationCode.RawResponse while callers get
 * the narrowed result.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class RequestVerificationCodeCallback(
    private val callback: (Either<Throwable, ResendCode>) -> Unit
) : (Either<Throwable, RequestVerificationCode.RawResponse>) -> Unit {

    override fun invoke(response: Either<Throwable, RequestVerificationCode.RawResponse>) {
        // Errors are passed on unchanged; a received response is narrowed first
        val result: Either<Throwable, ResendCode> = when (response) {
            is Left -> response
            is Right -> response.value.narrow
        }
        return callback(result)
    }

}
