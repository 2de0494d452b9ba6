/*
 * Wraps a GenericChainApi1's onResult as a plain function value, usable wherever an
 * (Either<Throwable, R>) -> Unit callback is expected.
 */
package com.liulishuo.russell.api.generic

import com.liulishuo.russell.internal.Either

// Reference to the api's own onResult.
private class GenericChainApi1ResultRef<A, B, C, D, R>(private val receiver: GenericChainApi1<A,B,C,D,R>) : (Either<Throwable, R>) -> Unit {
  override fun invoke(p1: Either<Throwable, R>) {
    receiver.onResult(p1)
  }
}
