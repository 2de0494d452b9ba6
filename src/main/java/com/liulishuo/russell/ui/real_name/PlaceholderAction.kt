/*
 * Auth-flow step with Unit input and output whose callback receives the error wrapped in Left,
 * synchronously, before the NoOp cleanup function is returned.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Context
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.ProcessStep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.NoOp

// Not implemented: always reports a NotImplementedError through the callback.
object PlaceholderAction : ProcessStep.Async<Unit, Unit>(), Descriptor {
    override fun AuthFlow.invoke(input: Unit, android: Context, callback: (Either<Throwable, Unit>) -> Unit): () -> Unit {
        try {
            throw NotImplementedError()
        } catch (e: Throwable) {
            callback(Left(e))
        }
        return NoOp
    }

    /**
     * Like LoginAction, the object serves as its own descriptor.
     */
    override fun getDescriptor(): Descriptor = this
}
