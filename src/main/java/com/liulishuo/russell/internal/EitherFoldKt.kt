/*
 * Folds an Either: a Left is handed to the receiver, and a Right's value goes to transform.
 */
package com.liulishuo.russell.internal

internal fun <A, B, C, D> ((Either<A, B>) -> D).foldOverNoInline(
  input: Either<A, C>,
  transform: (C) -> D
): D {
  // The Left is rewrapped because the receiver takes Either<A, B>, not the input's Either<A, C>.
  return when (input) {
    is Left -> this(Left(input.value))
    is Right -> transform(input.value)
  }
}
