/*
 * Ignores its source and returns whatever the thunk produces, with an empty log. Any Throwable
 * from the thunk becomes Left.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class ThunkGetter<A, B>(
    private val stringWriter: (String, String) -> String,
    private val thunk: () -> B
) : WGetter<A, B> {
  override fun wget(source: A): Pair<String, Either<Throwable, B>> {
    // The thunk runs again on each wget call, so its value is never cached.
    val result: Either<Throwable, B> = try {
      Right(thunk())
    } catch (e: Throwable) {
      Left(e)
    }
    return "" to result
  }
}
