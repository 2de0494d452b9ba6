/*
 * Takes an Either that may already hold a failure. A Left is forwarded as is, and a Right is
 * narrowed with narrow(), so a challenge request also surfaces as a Left. The result is delivered
 * before the method returns, and noOp is returned.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.noOp

object AuthenticationOrThrowStep:
    ProcessStep<Either<Throwable, AuthResponse>, AuthenticationResult>() {

    override val descriptor: AuthenticationOrThrowDescriptor = AuthenticationOrThrowDescriptor

    override fun AuthFlow.invoke(
        input: Either<Throwable, AuthResponse>,
        android: Context,
        callback: (Either<Throwable, AuthenticationResult>) -> Unit
    ): () -> Unit {
        val result: Either<Throwable, AuthenticationResult> = when (input) {
            is Left -> input
            is Right -> input.value.narrow()
        }
        callback(result)
        return noOp
    }

    /**
     * Serves only to label this step through its toString.
     */
    object AuthenticationOrThrowDescriptor : Descriptor {
        override fun toString() = "Descriptor for AuthenticationOrThrow"
    }
}
