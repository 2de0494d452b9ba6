/*
 * Adapts a RussellUser callback so it can accept raw map results.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.verifyMap

internal class RussellUserCallback(
  private val callback: (Either<out Throwable, RussellUser>) -> Unit
)
    : (Either<out Throwable, Map<String, Any?>>) -> Unit by (
    {
      /**
       * A Left passes through; a Right map goes through verifyMap, and only a Right outcome is
       * wrapped into a RussellUser.
       */
      val user = when (val result = when (it) {
        is Left -> it
        is Right -> it.value.verifyMap()
      }) {
        is Right -> Right(RussellUser(result.value))
        is Left -> result
      }

      callback(user)
    }
    )
