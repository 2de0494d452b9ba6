/*
 * Bridges an Either-based callback to a coroutine Continuation, resuming with failure for Left and
 * with success for Right.
 */
package com.liulishuo.russell.api.coroutine

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import kotlin.coroutines.Continuation

internal class JsonListEntryMapper(val cont: Continuation<Any?>) : (Either<Throwable, Any?>) -> Unit {
  override fun invoke(either: Either<Throwable, Any?>) {
    // The suspended caller receives the throwable from Left as its exception.
    cont.resumeWith(when (either) {
      is Left -> kotlin.Result.failure(either.value)
      is Right -> kotlin.Result.success(either.value)
    })
  }
}
