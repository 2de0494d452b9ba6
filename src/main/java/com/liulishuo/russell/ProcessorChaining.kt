package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * The step as the enveloped processor it is.
 */
fun <T, R> ProcessStep<T, R>.identityOf(): EnvelopedProcessor<T, R> = this

/**
 * Runs this processor, then [next] on its success; a failure of either goes to the callback. The
 * returned function cancels whichever is running.
 */
infix fun <A, B, C> EnvelopedProcessor<A, B>.then(next: EnvelopedProcessor<B, C>): EnvelopedProcessor<A, C> =
    { input: Envelope<A>, flow: AuthFlow, android: Context, callback: (Either<Throwable, Envelope<C>>) -> Unit ->
        val disposable = CompositeDisposable()
        disposable.addOrDispose(this(input, flow, android) { first ->
            when (first) {
                is Left -> callback(first)
                is Right -> if (!disposable.isDisposed()) disposable.addOrDispose(next(first.value, flow, android, callback))
            }
        })
        val cancel: () -> Unit = disposable
        cancel
    }

/**
 * The step with its failure turned into a successful value: the callback sees Right(Left(error))
 * or Right(Right(result)), under the same descriptor.
 */
fun <T, R> ProcessStep<T, R>.materialize(): ProcessStep<T, Either<Throwable, R>> {
    val step = this
    return object : ProcessStep<T, Either<Throwable, R>>() {
        override val descriptor: Descriptor
            get() = step.descriptor

        override fun AuthFlow.invoke(
            input: T,
            android: Context,
            callback: (Either<Throwable, Either<Throwable, R>>) -> Unit
        ): () -> Unit = with(step) { invoke(input, android) { callback(Right(it)) } }
    }
}
