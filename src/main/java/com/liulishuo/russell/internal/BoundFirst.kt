/*
 * Fixes the first argument of a two-argument function, leaving a one-argument function.
 */
package com.liulishuo.russell.internal

internal class BoundFirst<A, B, R>(private val fn: (A, B) -> R, private val a: A) :
  (B) -> R {
  override fun invoke(p1: B): R {
    return fn(a, p1)
  }
}
