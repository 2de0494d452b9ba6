/*
 * Wraps a one-argument function and its argument as a function taking no arguments.
 */
package com.liulishuo.lingodns.util

internal class BoundFunction0<A, R>(private val thisPartial: (A) -> R, private val a: A) : () -> R {
    override fun invoke() = thisPartial(a)
}
