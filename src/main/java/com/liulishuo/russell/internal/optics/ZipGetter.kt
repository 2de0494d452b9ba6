/*
 * Reads two values from the same source and pairs them. The second getter runs only after the
 * first succeeds. A Left from either getter is returned with that getter's own log.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class ZipGetter<A, B, C> (
    private val stringWriter: (String, String) -> String,
    private val first: WGetter<A, B>,
    private val second: WGetter<A, C>
) : WGetter<A, Pair<B, C>> {
  @Suppress("UNCHECKED_CAST")
  override fun wget(source: A): Pair<String, Either<Throwable, Pair<B, C>>> {
    val self = first.wget(source)
    return when (val b = self.second) {
      is Right -> {
        // The second getter reads the original source, not the first getter's result.
        val other = second.wget(source)
        val zipped: Pair<String, Either<Throwable, Pair<B, C>>> = when (val c = other.second) {
          is Right -> other.first to Right(b.value to c.value)
          is Left -> other as Pair<String, Either<Throwable, Pair<B, C>>>
        }
        // Both logs are merged here. This happens only when the first getter succeeded, whatever
        // the second returned.
        zipped.copy(first = stringWriter(self.first, zipped.first))
      }
      is Left -> self as Pair<String, Either<Throwable, Pair<B, C>>>
    }
  }
}
