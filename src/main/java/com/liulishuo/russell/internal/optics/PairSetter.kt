/*
 * Sets both halves of a pair on one source. The first setter runs with the pair's left half. If it
 * succeeds, the second setter runs on the updated source with the right half. Logs are combined
 * only when the first setter succeeds.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class PairSetter<A, B, C>(
    private val stringWriter: (String, String) -> String,
    private val first: WSetter<A, B>,
    private val second: WSetter<A, C>
) : WSetter<A, Pair<B, C>> {
  override fun wset(
    source: A,
    value: Pair<B, C>
  ): Pair<String, Either<Throwable, A>> {
    val (b, c) = value
    val self = first.wset(source, b)
    return when (val updated = self.second) {
      is Right -> {
        // The second setter works on the first setter's output, so its change builds on the first.
        val next = second.wset(updated.value, c)
        next.copy(first = stringWriter(self.first, next.first))
      }
      is Left -> self
    }
  }
}
