/*
 * Sealed two-case value type; companion factories wrap a value as Left or Right.
 */
package com.liulishuo.russell.internal

sealed class Either<out L, out R> {
  companion object {
    internal fun <L, R> left(o: L): Either<L, R> = Left(o)

    internal fun <L, R> right(o: R): Either<L, R> = Right(o)
  }
}
