/*
 * Sets a value inside a source in three steps: it reads the inner part through a prism, updates
 * that part with an inner setter, and writes the result back through the prism. Logs from the two
 * writes are joined. A Left from the inner setter is returned without the write-back.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

internal class ComposedPrismSetter<A, B, C>(
    private val stringWriter: (String, String) -> String,
    private val prism: WPrism<A, B>,
    private val setter: WSetter<B, C>
) : WSetter<A, C> {

  // Reads the current focus when there is one, sets it, then writes it back through the prism.
  @Suppress("UNCHECKED_CAST")
  override fun wset(source: A, value: C): Pair<String, Either<Throwable, A>> {
    // When source is null or the prism read yields Left, target becomes null, and the setter
    // receives that null as its input.
    val target = (source?.let { prism.wget(it) }?.second as? Right<*>)?.value as B
    val r = setter.wset(target, value)
    return when (val b = r.second) {
      is Right -> {
        val next = prism.wset(source, b.value)
        // The inner setter's log goes in as the first argument and the prism write's log as the
        // second.
        next.copy(first = stringWriter(r.first, next.first))
      }
      is Left -> r as Pair<String, Either<Throwable, A>>
    }
  }
}
