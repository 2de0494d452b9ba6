/*
 * Fixes the first argument of a three-argument function, leaving two arguments open.
 */
package com.liulishuo.lingodns.util

internal class BoundFunction2<A, B, C, R>(private val thisPartial: (A, B, C) -> R, private val a: A) : (B, C) -> R {
    override fun invoke(p1: B, p2: C) = thisPartial(a, p1, p2)
}
