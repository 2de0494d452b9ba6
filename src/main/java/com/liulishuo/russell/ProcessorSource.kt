/*
 * Wraps a processor function over ProcessorSuccess values so it can be passed around as a
 * ProcessorSource. create builds one from any such function.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

public interface ProcessorSource<A, out B> {
  public val processor: (ProcessorSuccess<A>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> () -> Unit

  /**
   * The default way to make a ProcessorSource: the input's step is its processor.
   */
  public object DEFAULT {
    /**
     * Passes the step itself as the function, which works because ProcessStep is invocable with
     * that signature.
     */
    public fun <A, B> fromProcessor(step: ProcessStep<A, B>): ProcessorSource<A, B> = Factory.create(step)
  }

  public companion object Factory {

    public fun <A, B> create(
      processor: (ProcessorSuccess<A>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> () -> Unit
    ): ProcessorSource<A, B> =
      ProcessorSourceImpl(processor)

    /**
     * Kept private so that instances come only from create.
     */
    private class ProcessorSourceImpl<A, B>(
      override val processor: (ProcessorSuccess<A>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<B>>) -> Unit) -> () -> Unit
    ) : ProcessorSource<A, B>
  }
}
