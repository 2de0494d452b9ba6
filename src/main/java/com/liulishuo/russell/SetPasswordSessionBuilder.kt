/*
 * Keeps a tag and session, and builds a runner that joins them with the entered password into a
 * SetPassword request.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Either

class SetPasswordSessionBuilder(
  override val tag: String,
  val session: String
) : ProcessorBuilder<SetPasswordParams, SetPassword.Response> {
  override fun build(): (Envelope<SetPasswordParams>, AuthFlow, android.content.Context, (Either<Throwable, Envelope<SetPassword.Response>>) -> Unit) -> () -> Unit {
    return SetPasswordSessionRunner(next = SetPassword, builder = this)
  }
}
