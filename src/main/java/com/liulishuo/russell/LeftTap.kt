/*
 * Pass-through function for Either values that runs inner on a Left payload and returns its
 * argument unchanged; a Right skips inner.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class LeftTap<L, R>(private val inner: (L) -> Unit) : (Either<L, R>) -> Either<L, R> {
    override fun invoke(it: Either<L, R>): Either<L, R> {
        when (it) {
            is Left -> inner(it.value)
            is Right -> Unit
        }
        return it
    }
}
