/*
 * Adapts a Processor at either end: mapl converts the input before it runs, and mapr rewrites its
 * Either result before the callback. Each returns whatever the wrapped processor returns.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either

public interface ProcessMapper {

  public fun <T, R, A> Processor<T, R>.mapl(g: (A) -> T): AuthFlow.(A, Context, (Either<Throwable, R>) -> Unit) -> () -> Unit =
    { value, platform, f ->
      val flow = this
      with(this@mapl) { flow(g(value), platform, f) }
    }

  public fun <T, R, A> Processor<T, R>.mapr(
    g: (Either<Throwable, R>) -> Either<Throwable, A>
  ): AuthFlow.(T, Context, (Either<Throwable, A>) -> Unit) -> () -> Unit =
    { value, platform, f ->
      val flow = this
      with(this@mapr) {
        // g also receives failures, so it can turn a Left into a Right.
        flow(value, platform) { f(g(it)) }
      }
    }

  public companion object : ProcessMapper
}
