/*
 * Fixes the first argument of a four-argument function, leaving the other three open.
 */
package com.liulishuo.lingodns.util

internal class BoundFunction3<A, B, C, D, R>(private val thisPartial: (A, B, C, D) -> R, private val a: A) : (B, C, D) -> R {
    override fun invoke(p1: B, p2: C, p3: D) = thisPartial(a, p1, p2, p3)
}
