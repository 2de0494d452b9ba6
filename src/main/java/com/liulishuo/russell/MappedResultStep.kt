/*
 * Maps the result of a successful previous step with a caller-supplied function and passes the
 * mapped value, with the same descriptors, to the next step. If the mapper throws, the exception
 * is wrapped with the step's descriptors and reported through the callback at once. In that case
 * no next step runs and a no-op disposable is returned.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.noOp

class MappedResultStep<I: Any, IT: Any, O: Any> (
    private val afterSuccess: (ProcessorSuccess<IT>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<O>>) -> Unit) -> () -> Unit,
    private val mapper: (AuthFlow, I) -> IT
) : (ProcessorSuccess<I>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<O>>) -> Unit) -> () -> Unit {
    override operator fun invoke(
        p1: ProcessorSuccess<I>,
        p2: AuthFlow,
        p3: Context,
        p4: (Either<Throwable, ProcessorSuccess<O>>) -> Unit
    ): () -> Unit {
        // reports a result and hands back a disposable that does nothing
        val finish: (Either<Throwable, ProcessorSuccess<O>>) -> () -> Unit = {
            p4(it)
            noOp
        }
        // Catching Throwable stops an exception in the mapper from escaping into the caller's call
        // stack.
        val caught: Either<Throwable, IT> = try {
            Right(mapper(p2, p1.result))
        } catch (e: Throwable) {
            Left(e)
        }
        val result: Either<Throwable, IT> = when (caught) {
            is Right -> caught
            is Left -> Left(ProcessorException.wrapWithDescriptors(caught.value, p1.descriptors))
        }
        return when (result) {
            is Left -> finish(Left(result.value))
            is Right -> afterSuccess(p1.withResult(result.value), p2, p3, p4)
        }
    }
}
