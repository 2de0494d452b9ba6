/*
 * Chains two functions: input passes through inner, then its result through outer.
 */
package com.liulishuo.russell.internal

internal class ComposeFunction<A, B, C>(
  private val outer: (B) -> C,
  private val inner: (A) -> B
) : (A) -> C {
  override fun invoke(p1: A): C {
    return outer(inner(p1))
  }
}
