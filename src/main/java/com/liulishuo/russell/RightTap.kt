/*
 * Pass-through for Either results that runs inner on the Right value only; a Left passes
 * untouched, and the same object is returned.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class RightTap<R>(private val inner: (R) -> Unit) : (Either<Throwable, R>) -> Either<Throwable, R> {
    override fun invoke(it: Either<Throwable, R>): Either<Throwable, R> {
        when (it) {
            is Left -> Unit
            is Right -> inner(it.value)
        }
        return it
    }
}
