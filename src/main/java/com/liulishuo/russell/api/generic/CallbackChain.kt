/*
 * Pairs one input with one output, one time only. Whichever of enqueue or attachOutput arrives
 * first is stored. The second call takes both values under the object's lock, marks both sides
 * DoneMarker, and then dispatches outside the lock. A Left output sends its error straight to the
 * callback. A Right output is run, and the disposer it returns is handed to the disposable. Once
 * either side is DoneMarker, later calls return without doing anything, so each chain dispatches
 * at most once.
 */
package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * A chain of callbacks between the input and the output
 */
abstract class CallbackChain<A, R> {
    abstract val disposable: CompositeDisposable

    /**
     * Registers a disposer that marks both the input and the output as done.
     */
    fun dispose() {
        disposable.add {
            synchronized(this@CallbackChain) {
                input = DoneMarker
                prev = DoneMarker
            }
        }
    }

    /**
     * This check runs without the lock, so it is repeated inside the lock: another thread may
     * finish the pairing between the two checks.
     */
    fun enqueue(value: A, android: Context, callback: (Either<Throwable, R>) -> Unit) {
        if (prev === DoneMarker || input === DoneMarker) {
            return
        }

        val toProcess: Triple<A, Context, (Either<Throwable, R>) -> Unit>
        val output: Either<Throwable, (A, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit>
        synchronized(this@CallbackChain) {
            if (prev === DoneMarker || input === DoneMarker) {
                return
            }

            toProcess = Triple(value, android, callback)

            // If no output has been attached yet, the input is parked here and attachOutput will
            // dispatch it later.
            if (prev === UnsetMarker) {
                input = toProcess

                return
            }

            @Suppress("unchecked_cast")
            output = prev as Either<Throwable, (A, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit>

            prev = DoneMarker
            input = DoneMarker
        }

        // Dispatch happens after leaving the synchronized block, so the callback and the output
        // function never run while holding the chain's lock.
        dispatch(output, toProcess)
    }

    fun attachOutput(output: Either<Throwable, (A, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit>) {
        if (prev !== UnsetMarker || input == DoneMarker) {
            return
        }

        val toProcess: Triple<A, Context, (Either<Throwable, R>) -> Unit>
        synchronized(this@CallbackChain) {
            if (prev !== UnsetMarker || input === DoneMarker) {
                return
            }

            // If no input has arrived yet, the output is stored here and the next enqueue
            // dispatches with it.
            if (input === UnsetMarker) {
                prev = output

                return
            }

            @Suppress("unchecked_cast")
            toProcess = input as Triple<A, Context, (Either<Throwable, R>) -> Unit>
            input = DoneMarker
            prev = DoneMarker
        }

        dispatch(output, toProcess)
    }

    private fun dispatch(output: Either<Throwable, (A, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit>, toProcess: Triple<A, Context, (Either<Throwable, R>) -> Unit>) {
        when (output) {
            is Left -> {
                toProcess.third(Left(output.value))
            }
            is Right ->
                disposable.addOrDispose(output.value(toProcess.first, toProcess.second, toProcess.third))
        }
    }

    /**
     * Holds UnsetMarker, the attached output Either, or DoneMarker after dispatch or disposal.
     */
    private var prev: Any? = UnsetMarker
    @Volatile private var input: Any? = UnsetMarker

    /** Marks a side that has not arrived yet. */
    private object UnsetMarker
    /** Marks a chain that has already dispatched or been disposed. */
    private object DoneMarker
}
