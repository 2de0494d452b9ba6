package com.liulishuo.russell

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * A Left passes through unchanged; a Right's value is replaced by [f] of it.
 */
internal inline fun <L, R, R2> Either<L, R>.map(f: (R) -> R2): Either<L, R2> =
    when (this) {
        is Left -> this
        is Right -> Right(f(value))
    }

/**
 * A Left passes through unchanged; a Right's value goes through [f], whose answer is the result.
 */
internal inline fun <L, R, R2> Either<L, R>.flatMap(f: (R) -> Either<L, R2>): Either<L, R2> =
    when (this) {
        is Left -> this
        is Right -> f(value)
    }
