/*
 * Turns the password and strength in an envelope, plus the builder's session, into a
 * SetPassword.WithSession and passes it to the next step. Any failure is wrapped with the
 * envelope's descriptors and reported once through the callback, and a no-op cancel is returned.
 * Otherwise the next step's cancel handle is returned.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.noOps

class SetPasswordSessionRunner(
  private val next: (Envelope<SetPassword.WithSession>, AuthFlow, android.content.Context, (Either<Throwable, Envelope<SetPassword.Response>>) -> Unit) -> () -> Unit,
  private val builder: SetPasswordSessionBuilder
) : (Envelope<SetPasswordParams>, AuthFlow, android.content.Context, (Either<Throwable, Envelope<SetPassword.Response>>) -> Unit) -> () -> Unit {

  override operator fun invoke(
    setPasswordContext: Envelope<SetPasswordParams>,
    authFlow: AuthFlow,
    androidContext: android.content.Context,
    outcomeCallback: (Either<Throwable, Envelope<SetPassword.Response>>) -> Unit
  ): () -> Unit {
    // Reports the failure and hands back a cancellation that does nothing.
    val args: (Either<Throwable, Envelope<SetPassword.Response>>) -> () -> Unit = {
      outcomeCallback(it)
      noOps()
    }

    val withSession: Either<Throwable, SetPassword.WithSession> = try {
      // Password and strength may be null here; the !! turns a missing one into an exception,
      // which is caught below and reported as a failure.
      val (password, strength) = setPasswordContext.result
      Right(
        SetPassword.WithSession(
          password!!,
          builder.session,
          strength!!
        )
      )
    } catch (e: Throwable) {
      Left(e)
    }

    // Failures carry the descriptors of the current step.
    val mapped: Either<Throwable, SetPassword.WithSession> = when (withSession) {
      is Right -> withSession
      is Left -> Left(ProcessorException.wrapWithDescriptors(withSession.value, setPasswordContext.descriptors))
    }

    // On success the envelope carries the WithSession as its result, and the same callback is
    // handed on to next.
    return when (mapped) {
      is Left -> args(Left(mapped.value))
      is Right -> next(setPasswordContext.withResult(mapped.value), authFlow, androidContext, outcomeCallback)
    }
  }
}
