/*
 * Applies the same value to the same source with two setters in turn. The second setter runs only
 * if the first succeeds. A Left from the first setter is returned as is.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.StringTryWriter

internal class ZipSetter<A, B>(
    x: WSetter<A, B>,
    y: WSetter<A, B>
) : WSetter<A, B> {
  private val first: WSetter<A, B> = x

  private val second: WSetter<A, B> = y

  override fun wset(source: A, value: B): Pair<String, Either<Throwable, A>> {
    // A new combiner is built on each call, and its lambda keeps only its right argument.
    val stringWriter = StringTryWriter.wrap { _: String, r: String -> r }
    val self = first.wset(source, value)
    return when (self.second) {
      is Right -> {
        // The second setter receives the original source, not the first setter's result. The
        // returned whole therefore comes from the second setter alone.
        val next = second.wset(source, value)
        next.copy(first = stringWriter(self.first, next.first))
      }
      is Left -> self
    }
  }
}
