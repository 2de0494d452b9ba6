/*
 * Runs mapper on the current result first and only then calls next with the updated success and
 * the unchanged callback. A mapper exception skips next. Callback then gets the exception
 * immediately, wrapped with the current descriptors.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.noOp

internal class SafeMapUnitStep(
    private val next: (ProcessorSuccess, AuthFlow, Context, (Either<Throwable, ProcessorSuccess>) -> Unit) -> () -> Unit,
    private val mapper: (AuthFlow, Any?) -> Any?
) : (ProcessorSuccess, AuthFlow, Context, (Either<Throwable, ProcessorSuccess>) -> Unit) -> () -> Unit {

    override operator fun invoke(
        success: ProcessorSuccess,
        flow: AuthFlow,
        appContext: Context,
        callback: (Either<Throwable, ProcessorSuccess>) -> Unit
    ): () -> Unit {
        // Reports through callback and returns noOp(), so a failure still yields a () -> Unit like
        // next does.
        val wrappedCallback: (Either<Throwable, ProcessorSuccess>) -> () -> Unit = { callback(it); noOp() }
        val mapped: Either<Throwable, Any?> = try {
            Right(mapper(flow, success.result))
        } catch (e: Throwable) {
            Left(e)
        }
        // failures are reported together with the descriptors of the current success
        val wrapped: Either<Throwable, Any?> = when (mapped) {
            is Right -> mapped
            is Left -> Left(ProcessorException.wrapWithDescriptors(mapped.value, success.descriptors))
        }
        // A Right returns next's disposer; a Left has already called callback and returns noOp().
        return when (wrapped) {
            is Left -> wrappedCallback(Left(wrapped.value))
            is Right -> next(success.withResult(wrapped.value), flow, appContext, callback)
        }
    }

}
