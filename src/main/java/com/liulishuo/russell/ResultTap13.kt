/*
 * Pass-through that hands every Either, Left or Right, to inner and then returns it unchanged.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Either

class ResultTap13<T, R>(private val inner: (Either<T, R>) -> Unit) : (Either<T, R>) -> Either<T, R> {
    override fun invoke(it: Either<T, R>): Either<T, R> {
        inner(it)
        return it
    }
}
