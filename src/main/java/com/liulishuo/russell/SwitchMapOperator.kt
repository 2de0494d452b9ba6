/*
 * Connects a SwitchMapObserver to inJ so that each upstream outcome is mapped through ioc before
 * it reaches callback. The returned CompositeDisposable holds inJ's disposable and is also the
 * flag the observer checks, so disposing it cancels the upstream work and blocks any result that
 * arrives late.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either

internal class SwitchMapOperator<A, B, C>(
  private val inJ: (ProcessorSuccess<A>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> () -> Unit,
  val ioc: (AuthFlow, B) -> C
) : (ProcessorSuccess<A>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<C>>) -> Unit) -> () -> Unit {

  override fun invoke(
    flow: ProcessorSuccess<A>,
    context: AuthFlow,
    android: Context,
    callback: (Either<Throwable, ProcessorSuccess<C>>) -> Unit
  ): () -> Unit {
    val thisDisposable = CompositeDisposable()
    val upstreamCallback: (Either<Throwable, ProcessorSuccess<B>>) -> Unit = SwitchMapObserver(
      thisDisposable,
      flow, context, android, callback, this
    )
    // The observer exists before inJ starts, so a result reported synchronously is still handled.
    thisDisposable.add(inJ(flow, context, android, upstreamCallback))
    return thisDisposable
  }
}
