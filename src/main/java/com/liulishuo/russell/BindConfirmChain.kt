/*
 * Composes BindConfirmStep, wrapped by identityOf, with AuthResponseNarrowing into one step that
 * turns a string input into a MaybeAuthenticationResult.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

object BindConfirmChain: (ProcessorSuccess<String>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit) -> () -> Unit {
    private val chain = compose(
        identityOf(
            BindConfirmStep
        ),
        AuthResponseNarrowing
    )

    /**
     * Every call goes to the same chain, which is built once when the object is initialised.
     */
    override fun invoke(p1: ProcessorSuccess<String>, p2: AuthFlow, p3: Context, p4: (Either<Throwable, ProcessorSuccess<MaybeAuthenticationResult>>) -> Unit): () -> Unit = chain(p1, p2, p3, p4)
}
