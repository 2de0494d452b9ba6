/*
 * Provides one shared step that takes a Tencent client paired with a QqAuthorize and at once
 * succeeds with the QqAuthorize, ignoring the flow, client and context; the private constructor
 * leaves INSTANCE as the only instance.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.NoOp
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.qq.QqAuthorize
import com.tencent.tauth.Tencent

internal class CreateAccountStep private constructor() :
    (AuthFlow, Pair<Tencent, QqAuthorize>, Context, (Either<Throwable, QqAuthorize>) -> Unit) -> () -> Unit {
  override fun invoke(
    receiver: AuthFlow,
    t: Pair<Tencent, QqAuthorize>,
    ctx: Context,
    cb: (Either<Throwable, QqAuthorize>) -> Unit
  ): () -> Unit {
    // The callback runs synchronously before invoke returns, so nothing is left to cancel.
    cb(Right(t.second))

    return NoOp
  }

  companion object {
    @JvmField
    val INSTANCE = CreateAccountStep()
  }
}
