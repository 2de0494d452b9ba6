/*
 * Reshapes processors. erased drops the type parameters so one error handler can wrap any
 * processor, and withErrorHandler routes failures through such a handler. adapt turns a lambda
 * into an explicit function object with the same behaviour.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * A processor with its input and result types forgotten, so one handler can wrap any of them.
 */
typealias ErasedProcessor = (ProcessorSuccess<Any?>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<Any?>>) -> Unit) -> () -> Unit

/**
 * The cast is unchecked but never fails at runtime, since generic parameters are erased on the
 * JVM; the types are only reasserted when withErrorHandler casts each success back.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> ((ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit).erased(): ErasedProcessor =
    this as ErasedProcessor

object ProcessorAdapter {
    /**
     * Each call returns a new function object that only forwards to block.
     */
    fun <T, R> adapt(
            block: (ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit
    ): (ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit {
        return object : (ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit {
            override fun invoke(
                    p1: ProcessorSuccess<T>,
                    p2: AuthFlow,
                    p3: Context,
                    p4: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
            ): () -> Unit {
                // All four arguments, and the cancel function block returns, pass straight
                // through.
                return block(p1, p2, p3, p4)
            }
        }
    }

    /**
     * The processor with each failure passed through [handler] first: what the handler throws is
     * what the callback gets. A success passes unchanged.
     */
    fun <T, R> withErrorHandler(
            processor: ErasedProcessor,
            handler: (Throwable) -> Nothing
    ): (ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit =
            { input, flow, android, callback ->
                processor(input, flow, android) { result ->
                    when (result) {
                        is Left -> callback(Left(try { handler(result.value) } catch (e: Throwable) { e }))
                        is Right -> @Suppress("UNCHECKED_CAST") callback(Right(result.value as ProcessorSuccess<R>))
                    }
                }
            }
}
