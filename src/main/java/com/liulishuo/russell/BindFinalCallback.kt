package com.liulishuo.russell

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * Adapts a raw-response callback to one that takes the narrowed response.
 */
internal class BindFinalCallback(
  private val callback: (Either<Throwable, BindFinal.Response>) -> Unit
) : (Either<Throwable, BindFinal.RawResponse>) -> Unit {

  // A successful raw response is replaced by its own narrowed outcome.
  override fun invoke(
    it: Either<Throwable, BindFinal.RawResponse>
  ) = callback(
    when (it) {
      is Left -> it
      is Right -> it.value.narrow
    }
  )
}
