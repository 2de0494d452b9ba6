package com.liulishuo.russell

import com.liulishuo.russell.internal.Either

class SetPasswordSessionBuilder(
  override val tag: String,
  val session: String
) : ProcessorBuilder<SetPasswordParams, SetPassword.Response> {
  /**
   * Each call builds a new runner that feeds into the wrapped SetPassword step.
   */
  override fun build(): (Context<SetPasswordParams>, AuthFlow, android.content.Context, (Either<Throwable, Context<SetPassword.Response>>) -> Unit) -> () -> Unit {
    return SetPasswordSessionRunner(next = wrapProcessor(SetPassword), builder = this)
  }
}
