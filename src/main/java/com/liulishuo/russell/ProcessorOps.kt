/*
 * Chains asynchronous, cancellable processing steps of an authentication flow. A ProcessorF takes
 * the previous step's success, the AuthFlow, an Android Context and a callback that receives
 * either a Throwable or a new success, and returns a function that cancels the work. ProcessorOps
 * feeds one step's success into the next and stops at the first failure. The nested processor
 * classes wrap one step and transform its result. Each of them collects cancellers in a
 * CompositeDisposable, returns it, and checks it before delivering, so nothing is delivered once
 * it is disposed.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

typealias ProcessorF<T, R> = (ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> () -> Unit

inline class ProcessorOps<T, R>(val p: ProcessorF<T, R>) {

    /**
     * Composes in reverse order: g runs first and its success feeds p. For example, g:
     * ProcessorF<A, T> and p: ProcessorF<T, R> give a ProcessorF<A, R>.
     */
    fun <T0> composeOuter(g: ProcessorF<T0, T>): ProcessorF<T0, R> =
        with(ProcessorDefaults) {
            ProcessorOps(g).compose(p)
        }

    // Runs this processor first and hands its success on to [g]; a failure goes straight to the callback.
    fun <R2> compose(g: ProcessorF<R, R2>): ProcessorF<T, R2> =
        with(ProcessorDefaults) {
            { success: ProcessorSuccess<T>, flow: AuthFlow, android: Context, callback: (Either<Throwable, ProcessorSuccess<R2>>) -> Unit ->
                val disposable = CompositeDisposable()
                // The cancellers of p and, later, of g both go into this one composite, so
                // disposing the returned value reaches whichever stage is still running.
                disposable.addOrDispose(p(success, flow, android) { result ->
                    if (!disposable.isDisposed) {
                        // A failure is rebuilt as a fresh Left holding the same throwable, and g
                        // never runs after a failure.
                        when (result) {
                            is Left -> callback(Left(result.value))
                            is Right -> disposable.addOrDispose(g(result.value, flow, android, callback))
                        }
                    }
                })
                // This composite is the canceller of the composed processor.
                disposable
            }
        }

    companion object {
        // Maps the inner success result through [ioc] and attaches the new value to the inner success.
        class IocProcessor<T, M, R> (
            private val inJ: ProcessorF<T, M>,
            private val ioc: (AuthFlow, M) -> R
            ) : ProcessorF<T, R> {
            override fun invoke(
                p1: ProcessorSuccess<T>,
                p2: AuthFlow,
                p3: Context,
                p4: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
            ): () -> Unit {
                // Collects the inner processor's canceller. The callback checks it, so no result
                // reaches p4 after disposal.
                val c1 = CompositeDisposable()
                c1.addOrDispose(inJ(p1, p2, p3, { x: Either<Throwable, ProcessorSuccess<M>> ->
                    if (!c1.isDisposed()) {
                        val mapped: Either<Throwable, R> =
                            try {
                                // On an inner failure both map calls are skipped and the Left
                                // passes through without calling ioc. Example: if ioc returns the
                                // length of its input, an inner result of "abc" becomes Right(3).
                                x.map { s -> s.result }.map { ioc(p2, it) }
                            } catch (e: Throwable) {
                                // Any exception thrown by ioc becomes a failure instead of
                                // escaping into the inner processor's callback.
                                Left(e)
                            }
                        // Because of flatMap, only a successful mapped value is attached. A Left
                        // from the mapping goes to p4 unchanged.
                        p4(mapped.flatMap { x.withSuccess(it) })
                    }
                }))
                return c1

            }

        }

        // Passes the inner outcome through [inK] and attaches a successful value to the inner success.
        class ReduceProcessor<T, M, R> (
            private val inJ: ProcessorF<T, M>,
            private val inK: (AuthFlow, Either<Throwable, M>) -> Either<Throwable, R>
            ) : ProcessorF<T, R> {
            override fun invoke(
                p1: ProcessorSuccess<T>,
                p2: AuthFlow,
                p3: Context,
                p4: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
            ): () -> Unit {
                val c1 = CompositeDisposable()
                c1.addOrDispose(inJ(p1, p2, p3, { x: Either<Throwable, ProcessorSuccess<M>> ->
                    if (!c1.isDisposed()) {
                        val reduced: Either<Throwable, R> =
                            try {
                                val input: Either<Throwable, M> = x.map {s -> s.result}
                                // Unlike ioc in IocProcessor, inK is called for failures too and
                                // receives the inner Left, so it sees the error and can rewrite
                                // it.
                                inK(p2, input)
                            } catch (e: Throwable) {
                                Left(e)
                            }
                        // The Either returned by inK decides what reaches p4, and a Left from inK
                        // is forwarded as it is.
                        p4(reduced.flatMap { x.withSuccess(it) })
                    }
                }))
                return c1


            }

        }

        /**
         * Runs the same steps as ReduceProcessor: the inner outcome, success or failure, goes
         * through inK, exceptions become Left, and a successful value is attached through
         * withSuccess.
         */
        class LiftProcessor<T, M, R> (private val inJ: ProcessorF<T, M>,
                                      private val inK: (AuthFlow, Either<Throwable, M>) -> Either<Throwable, R>) : ProcessorF<T, R> {
            override fun invoke(
                p1: ProcessorSuccess<T>,
                p2: AuthFlow,
                p3: Context,
                p4: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
            ): () -> Unit {
                val c1 = CompositeDisposable()
                c1.addOrDispose(inJ(p1, p2, p3, { x ->
                    if (!c1.isDisposed()) {
                        val reduced: Either<Throwable, R> =
                            try {
                                val input: Either<Throwable, M> = x.map {s -> s.result}
                                inK(p2, input)
                            } catch (e: Throwable) {
                                Left(e)
                            }
                        p4(reduced.flatMap { x.withSuccess(it) })
                    }
                }))
                return c1
            }

        }

        /**
         * The body repeats ReduceProcessor and LiftProcessor step for step, so the same rules hold
         * here.
         */
        class KeyedProcessor<T, M, R> (private val inJ: ProcessorF<T, M>,
                                       private val inK: (AuthFlow, Either<Throwable, M>) -> Either<Throwable, R>) : ProcessorF<T, R> {
            override fun invoke(
                p1: ProcessorSuccess<T>,
                p2: AuthFlow,
                p3: Context,
                p4: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
            ): () -> Unit {
                val c1 = CompositeDisposable()
                c1.addOrDispose(inJ(p1, p2, p3, { x ->
                    if (!c1.isDisposed()) {
                        val reduced: Either<Throwable, R> =
                            try {
                                val input: Either<Throwable, M> = x.map {s -> s.result}
                                inK(p2, input)
                            } catch (e: Throwable) {
                                Left(e)
                            }
                        p4(reduced.flatMap { x.withSuccess(it) })
                    }
                }))
                return c1

            }


        }

        /**
         * Follows the same steps as ReduceProcessor. inK is called once, after the inner processor
         * reports, with either the inner failure or the result of its success.
         */
        class SequenceProcessor<T, M, R> (
            private val inJ: ProcessorF<T, M>,
                                             private val inK: (AuthFlow, Either<Throwable, M>) -> Either<Throwable, R>) : ProcessorF<T, R> {
            override fun invoke(
                p1: ProcessorSuccess<T>,
                p2: AuthFlow,
                p3: Context,
                p4: (Either<Throwable, ProcessorSuccess<R>>) -> Unit
            ): () -> Unit {
                val c1 = CompositeDisposable()
                c1.addOrDispose(inJ(p1, p2, p3, { maybeJResult ->
                    if (!c1.isDisposed()) {
                        val reduced: Either<Throwable, R> =
                            try {
                                val input: Either<Throwable, M> = maybeJResult.map { x -> x.result }
                                inK(p2, input)
                            } catch (e: Throwable) {
                                Left(e)
                            }
                        p4(reduced.flatMap { maybeJResult.withSuccess(it) })
                    }
                }))
                // Disposing this returned composite suppresses any later delivery to p4 through
                // the isDisposed check.
                return c1
            }

        }
    }
}
