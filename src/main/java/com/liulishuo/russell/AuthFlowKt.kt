/*
 * Combinators for asynchronous auth processors that report through Either callbacks. A
 * ProcessorException chain carries one Descriptor per layer: the invoke operator builds it, and
 * processors() and internalGetRootCause walk it. retry and materialize gather their inner work in
 * a CompositeDisposable, check isDisposed before acting, and return it so the caller can cancel.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.sha1

/**
 * Signs args plus the current Unix time in seconds (as Int) and returns the pair (timestamp,
 * signature). For args a, b and time 100 the list is [a, b, 100], which gives sha1(a + sha1(b +
 * "100")). With no args the list holds only the timestamp, and reduceRight returns that string
 * unhashed.
 */
fun signWithTimestamp(vararg args: String) =
        (System.currentTimeMillis() / 1000).toInt().let { ts ->
            val items = mutableListOf(*args)
            // Added last so that it is hashed innermost, and the same ts is returned beside the
            // signature.
            items.add(ts.toString())
            // Hashes from the right: each item is joined with the digest of everything after it.
            items.reduceRight { it, acc ->
                sha1("$it$acc")
            }.let { sign ->
                ts to sign
            }
        }

/**
 * Returns a new prelude that holds this one and f; InheritingAuthContextPrelude decides what f is
 * given.
 */
fun Prelude.inherit(
        f: (AuthFlow, ((SwizzledScope, AuthFlow) -> Unit) -> AuthFlow, () -> AuthFlow) -> AuthFlow
): Prelude = InheritingAuthContextPrelude(
        this,
        f
)

/**
 * Wraps cause in one layer per descriptor, with the last descriptor outermost. A descriptor equal
 * to the current outermost layer's is skipped. With an IOException and [A, B] the result is a B
 * layer around an A layer around the IOException. An empty list returns cause unchanged.
 */
operator fun ProcessorException.Companion.invoke(
        cause: Throwable,
        descriptors: List<Descriptor>
): Throwable =
        descriptors.fold(cause) { acc, d ->
            when (acc) {
                is ProcessorException -> {
                    // Only the outermost layer is compared, so [A, A] adds one layer but [A, B, A]
                    // adds three.
                    if (acc.descriptor == d) acc
                    else ProcessorException(acc, d)
                }
                else -> ProcessorException(acc, d)
            }
        }

/**
 * Follows cause links while they are ProcessorException and returns the cause of the innermost
 * layer.
 */
fun ProcessorException.internalGetRootCause(): Throwable =
        generateSequence(this) {
            (it.cause as? ProcessorException)
        }.last().cause

/**
 * Lists descriptors from outermost to innermost, so a chain built from [A, B] yields [B, A].
 */
fun ProcessorException.processors(): List<Descriptor> {
    val acc = mutableListOf(
            descriptor
    )
    // Copied to a local because the inherited cause property cannot be smart-cast.
    val cause = cause
    if (cause is ProcessorException) {
        acc.addAll(cause.processors())
    }
    return acc
}

/**
 * Turns any outcome into a success carrying o. A Left keeps only the descriptors of its
 * ProcessorException chain, or none for other errors, and drops the error itself.
 */
infix fun <A, B> Either<Throwable, ProcessorSuccess<A>>.withSuccess(o: B):
        Either<Throwable, ProcessorSuccess<B>> =
        when (this) {
            is Left -> when (value) {
                is ProcessorException -> Right(ProcessorSuccess(
                        value.processors(),
                        o
                ))
                else -> Right(
                        ProcessorSuccess(
                                listOf(),
                                o
                        )
                )
            }
            is Right -> Right(value.withResult(o))
        }

/**
 * Calls the processor with the same first three arguments. On success it replaces the result with
 * (input envelope's result, output); the processor's return value is passed back unchanged.
 */
fun <T, R> EnvelopedProcessor<T, R>.zipInput(): EnvelopedProcessor<T, Pair<T, R>> = { a, b, c, d ->
    this(a, b, c) {
        d(
                when (it) {
                    // Join the two results by tuple; otherwise, (leftly) propagate error.
                    is Right ->
                        Right(it.value.withResult(a.result to it.value.result))
                    is Left -> it
                }
        )
    }
}

/**
 * Runs this processor and, on failure, builds a recovery step from the error. The step runs once
 * with Unit input and sends its outcome straight to callback. Only the failure path checks
 * disposal.
 */
infix fun <T, R> Processor<T, R>.retry(
        recover: (AuthFlow, Throwable, Context) -> (AuthFlow, Unit, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit
): Processor<T, R> = object : Processor<T, R> {
    override fun AuthFlow.invoke(input: T, android: Context, callback: (Either<Throwable, R>) -> Unit): () -> Unit {
        // Named because inside with(this@retry) the receiver this is the processor.
        val flow = this
        val o = CompositeDisposable()
        o.addOrDispose(with(this@retry) {
            flow.invoke(input, android) {
                when (it) {
                    is Left -> {
                        if (!o.isDisposed()) {
                            o.addOrDispose(
                                    recover(
                                            flow, it.value, android
                                    )(
                                            flow, Unit, android, callback
                                    )
                            )
                        }
                    }
                    is Right -> callback(Right(it.value))
                }
            }
        })
        return o
    }
}

/**
 * Moves the outcome into the result: success becomes Right(result) and failure becomes
 * Left(error). Both are normally delivered as Right, keeping descriptors as withSuccess does.
 */
fun <T, R> EnvelopedProcessor<T, R>.materialize(): EnvelopedProcessor<T, Either<Throwable, R>> {
    val step = this
    return { a, b, c, d ->
        val o = CompositeDisposable()
        o.addOrDispose(
                step(
                        a, b, c
                ) { inner ->
                    if (!o.isDisposed()) {
                        val materialized: Either<Throwable, Either<Throwable, R>> =
                                try {
                                    val value: Either<Throwable, R> = when (inner) {
                                        is Right -> Right(inner.value.result)
                                        is Left -> inner
                                    }
                                    Right(value)
                                } catch (e: Throwable) {
                                    Left<Throwable>(e)
                                }
                        d(
                                when (materialized) {
                                    is Left -> materialized
                                    is Right -> inner withSuccess materialized.value
                                }
                        )
                    }
                }
        )
        o
    }
}
