/*
 * Ignores the source and runs the thunk on each call, returning the value as Right with an empty
 * log.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class ThunkWrapGetter<A, B>(
    private val stringWriter: (String, String) -> String,
    private val thunk: () -> B
) : WGetter<A, B> {
  override fun wget(source: A): Pair<String, Either<Throwable, B>> {
    // Errors as well as exceptions are caught, since the catch takes any Throwable.
    val r: Either<Throwable, B> = try {
      Right(thunk())
    } catch (e: Throwable) {
      Left(e)
    }
    return "" to r
  }
}
