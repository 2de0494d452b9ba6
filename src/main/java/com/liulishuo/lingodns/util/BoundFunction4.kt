/*
 * Fixes the fourth argument, not the first, of a five-argument function, leaving the others in
 * order.
 */
package com.liulishuo.lingodns.util

internal class BoundFunction4<A, B, C, D, E, R>(private val thisPartial: (A, B, C, D, E) -> R, private val d: D) : (A, B, C, E) -> R {
    override fun invoke(p1: A, p2: B, p3: C, p4: E) = thisPartial(p1, p2, p3, d, p4)
}
