/*
 * Holds two prisms of the same types. Reads go through the first prism only, and writes go through
 * a ZipSetter over both. Optics.composeWith checks for this type and composes each half
 * separately.
 */
package com.liulishuo.russell.internal.optics

import com.liulishuo.russell.internal.Either

internal class ZipPrism<A, B> (
    x: WPrism<A, B>,
    y: WPrism<A, B>
) : WGetter<A, B>, WPrism<A, B>, WSetter<A, B> {
  private val zippedSetter: ZipSetter<A, B> = ZipSetter(
      x = x,
      y = y
  )

  val first: WPrism<A, B> = x

  val second: WPrism<A, B> = y

  /**
   * The second prism is never consulted on reads.
   */
  override fun wget(source: A): Pair<String, Either<Throwable, B>> = first.wget(source)

  override fun wset(
      source: A,
      value: B
  ): Pair<String, Either<Throwable, A>> = zippedSetter.wset(source, value)
}
