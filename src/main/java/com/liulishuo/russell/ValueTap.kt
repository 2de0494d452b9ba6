/*
 * Runs inner on a value for its side effect and returns the value unchanged.
 */
package com.liulishuo.russell

class ValueTap<T>(private val inner: (T) -> Unit) : (T) -> T {
    override fun invoke(it: T): T {
        inner(it)
        return it
    }
}
