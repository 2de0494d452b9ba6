/*
 * Adapts a plain result callback into a step callback: invoke passes the outcome to g at once and
 * returns noOpDisposable() as the step's disposer.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.noOpDisposable

class ResetPasswordCodeCallback(
    private val g: (Either<Throwable, Envelope<ResetWithoutPassword>>) -> Unit
) : (Either<Throwable, Envelope<ResetWithoutPassword>>) -> () -> Unit {

    override fun invoke(p1: Either<Throwable, Envelope<ResetWithoutPassword>>): () -> Unit {
        g(p1)
        return noOpDisposable()
    }
}
