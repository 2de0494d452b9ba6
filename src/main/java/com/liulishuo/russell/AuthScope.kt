package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.noOp

/**
 * A flow that carries its own processing for some steps: a step run in it is swizzled, that is
 * replaced by what the scope has registered for it (itself when nothing is).
 */
interface AuthScope {
    fun <T, R> ProcessStep<T, R>.swizzled(): Processor<T, R>

    /**
     * Registers [stepImpl] to run in place of [step] in this scope; the returned function removes
     * it again.
     */
    fun <T, R> bindAction(step: ProcessStep<T, R>, stepImpl: ProcessorStep<T, R>): () -> Unit

    /**
     * What this scope runs for [step] now (the step itself when nothing is registered), with its types
     * erased; a later registration does not change the returned function.
     */
    fun getProcessor(step: ProcessStep<*, *>): ProcessorFunction {
        @Suppress("UNCHECKED_CAST")
        val previous = (step as ProcessStep<Any?, Any?>).swizzled()
        return object : ProcessorFunction {
            override fun invoke(p1: AuthContext, p2: Any?, p3: Context, p4: (Any?) -> Unit): () -> Unit =
                with(previous) { p1.invoke(p2, p3) { p4(it) } }
        }
    }

    /**
     * Registers [processor] to run in place of [step] in this scope; its callback must be given an
     * Either of error and the step's result. The returned function removes it again.
     */
    fun setProcessor(step: ProcessStep<*, *>, processor: ProcessorFunction): () -> Unit {
        @Suppress("UNCHECKED_CAST")
        val key = step as ProcessStep<Any?, Any?>
        return bindAction(key, object : ProcessorStep<Any?, Any?> {
            override fun invoke(p1: AuthFlow, p2: Any?, p3: Context, p4: (Either<Throwable, Any?>) -> Unit): () -> Unit =
                processor(p1, p2, p3) { result ->
                    @Suppress("UNCHECKED_CAST")
                    p4(result as Either<Throwable, Any?>)
                }
        })
    }

    companion object {
        /**
         * A scope of its own, with nothing registered yet.
         */
        fun create(): AuthScope = ProcessorRegistry(emptyMap())
    }
}

/**
 * Registers in place of [step] what [wrap] makes of the processing this scope has for it now (the
 * step itself when nothing is registered), so hooks on the same step layer, the last outermost.
 */
fun <T, R> AuthScope.intercept(step: ProcessStep<T, R>, wrap: (Processor<T, R>) -> StepBlock<T, R>): () -> Unit {
    val previous = step.swizzled()
    return bindAction(step, ProcessorStep.wrap(wrap(previous)))
}

/**
 * In this scope [step] runs on what [f] makes of its input; an error thrown by f is the step's
 * failure and the step does not run.
 */
fun <T, R> AuthScope.input(step: ProcessStep<T, R>, f: (T) -> T): () -> Unit =
    intercept(step) { previous ->
        object : StepBlock<T, R> {
            override fun invoke(flow: AuthFlow, input: T, android: Context, callback: (Either<Throwable, R>) -> Unit): () -> Unit {
                val mapped: Either<Throwable, T> = try {
                    Right(f(input))
                } catch (e: Throwable) {
                    Left(e)
                }
                return when (mapped) {
                    is Left -> {
                        callback(mapped)
                        noOp
                    }
                    is Right -> with(previous) { flow.invoke(mapped.value, android, callback) }
                }
            }
        }
    }

/**
 * In this scope [f] sees each result of [step] before it is passed on.
 */
fun <T, R> AuthScope.success(step: ProcessStep<T, R>, f: (R) -> Unit): () -> Unit =
    intercept(step) { previous ->
        object : StepBlock<T, R> {
            override fun invoke(flow: AuthFlow, input: T, android: Context, callback: (Either<Throwable, R>) -> Unit): () -> Unit =
                with(previous) {
                    flow.invoke(input, android) {
                        if (it is Right) f(it.value)
                        callback(it)
                    }
                }
        }
    }

/**
 * In this scope [f] sees each failure of [step] before it is passed on.
 */
fun <T, R> AuthScope.failure(step: ProcessStep<T, R>, f: (Throwable) -> Unit): () -> Unit =
    intercept(step) { previous ->
        object : StepBlock<T, R> {
            override fun invoke(flow: AuthFlow, input: T, android: Context, callback: (Either<Throwable, R>) -> Unit): () -> Unit =
                with(previous) {
                    flow.invoke(input, android) {
                        if (it is Left) f(it.value)
                        callback(it)
                    }
                }
        }
    }

