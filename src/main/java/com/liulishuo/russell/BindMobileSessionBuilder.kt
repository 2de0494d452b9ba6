/*
 * Keeps the tag, mobile, session and token for a bind step, and builds a runner that sends them,
 * with the incoming code, to BindFinal.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Either

class BindMobileSessionBuilder(
  override val tag: String,
  val mobile: String,
  val session: String,
  val token: String
) : ProcessorBuilder<BindParams, BindFinal.Response> {
  override fun build(): (Envelope<BindParams>, AuthFlow, android.content.Context, (Either<Throwable, Envelope<BindFinal.Response>>) -> Unit) -> () -> Unit {
    return BindMobileSessionRunner(
        next = BindFinal,
        builder = this
    )
  }
}
