/*
 * Exposes a GenericChainApi2's onResult as a Function1 value, so it can be passed as an
 * (Either<Throwable, R>) -> Unit callback.
 */
package com.liulishuo.russell.api.generic

import com.liulishuo.russell.internal.Either

// Reference to the api's own onResult.
private class GenericChainApi2ResultRef<A, B, C, D, E, R>(private val receiver: GenericChainApi2<A, B, C, D, E, R>) : Function1 <Either<Throwable, R>, Unit> {
  override fun invoke(p1: Either<Throwable, R>) {
    receiver.onResult(p1)
  }
}
