/*
 * Turns a decoded reply, either a typed LLSPayResponse or a raw map, into a Result: a Left holding
 * an exception when the reply reports a failure, otherwise a Right holding the reply unchanged.
 */
package com.liulishuo.llspay.network

import com.liulishuo.llspay.internal.Left
import com.liulishuo.llspay.internal.Result
import com.liulishuo.llspay.internal.Right

// A code or error_code takes precedence over a plain error message.
fun <A: LLSPayResponse> A.fromResponse(): Result<Throwable, A> {
    return when {
        // Example: error_code 42 with code null gives LLSPayRemoteException with code "42".
        code != null || error_code != null -> {
            Left(
                LLSPayRemoteException(
                    code ?: error_code?.toString().orEmpty(),
                    details,
                    metadata,
                    service
                )
            )
        }
        error != null -> Left(LLSPayRemoteError(error))
        else -> Right(this)
    }
}


fun Map<String, *>.fromMap(): Result<Throwable, Map<String, *>> {
    // A "code" key whose value is null falls back to "error_code"; values of any type are turned
    // into strings.
    val code: String? = get("code")?.toString() ?: get("error_code")?.toString()
    val error: String? = get("error")?.toString()
    return when {
        // A metadata value that is not a map becomes null here instead of throwing.
        code != null -> {
            Left(
                LLSPayRemoteException(
                    code,
                    get("details")?.toString(),
                    get("metadata") as? Map<String, Any?>,
                    get("service")?.toString()
                )
            )
        }
        error != null -> Left(LLSPayRemoteError(error))
        else -> Right(this)
    }
}
