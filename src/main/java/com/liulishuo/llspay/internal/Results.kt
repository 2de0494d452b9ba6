/*
 * Wraps a throwable as a failed Either for any expected value type.
 */
package com.liulishuo.llspay.internal

internal fun <R> failure(e: Throwable): Either<Throwable, R> = Left(e)
