/*
 * Fixes the first argument of a two-argument function, leaving a one-argument function.
 */
package com.liulishuo.lingodns.util

internal class BoundFunction1<A, B, R>(private val thisPartial: (A, B) -> R, private val a: A) : (B) -> R {
    override fun invoke(p1: B) = thisPartial(a, p1)
}
