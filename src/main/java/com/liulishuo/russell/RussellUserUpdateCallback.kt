/*
 * Wraps an update-response callback so each successful response is checked by verifyResponse
 * before delivery.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.verifyResponse

internal class RussellUserUpdateCallback(
  private val callback: (Either<out Throwable, RussellUser.Update.Response>) -> Unit
)
    : (Either<out Throwable, RussellUser.Update.Response>) -> Unit by (
    {
      /**
       * Errors are forwarded as is; a Right is replaced by whatever verifyResponse returns.
       */
      callback(
        when (it) {
          is Left -> it
          is Right -> it.value.verifyResponse()
        }
      )
    }
    )
