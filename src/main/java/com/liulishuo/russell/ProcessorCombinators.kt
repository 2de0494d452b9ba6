package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * A processor (a step, or a lambda of the processor shape) taken as the enveloped processor it is;
 * lets a lambda be written with its parameter types where a processor is built.
 */
fun <T, R> processor(processor: EnvelopedProcessor<T, R>): EnvelopedProcessor<T, R> = processor

/**
 * Runs [first], then [next] with its result; a failure of either goes to the callback, and the
 * returned function cancels whichever is running.
 */
fun <A, B, C> andThen(first: EnvelopedProcessor<A, B>, next: EnvelopedProcessor<B, C>): EnvelopedProcessor<A, C> =
    first then next

/**
 * [outer] after [inner]: the input goes through [inner] first, its result through [outer].
 */
fun <A, B, C> compose(outer: EnvelopedProcessor<B, C>, inner: EnvelopedProcessor<A, B>): EnvelopedProcessor<A, C> =
    inner then outer

/**
 * Runs [processor] and pairs its input with its result, so a later step sees both.
 */
fun <A, B> zipWithInput(processor: EnvelopedProcessor<A, B>): EnvelopedProcessor<A, Pair<A, B>> =
    { input: Envelope<A>, flow: AuthFlow, android: Context, callback: (Either<Throwable, Envelope<Pair<A, B>>>) -> Unit ->
        processor(input, flow, android) { result ->
            callback(
                when (result) {
                    is Left -> result
                    is Right -> Right(result.value.withResult(input.result to result.value.result))
                }
            )
        }
    }

/**
 * The failure of a step, wrapped with the descriptors of the input it failed on.
 */
fun ProcessorException.Companion.wrap(cause: Throwable, descriptors: List<Descriptor>): Throwable =
    wrapWithDescriptors(cause, descriptors)

/**
 * [either] with [result] in place of its success's result (see the extension of the same name).
 */
fun <A, B> replaceResult(either: Either<Throwable, Envelope<A>>, result: B): Either<Throwable, Envelope<B>> =
    either.replaceResult(result)
