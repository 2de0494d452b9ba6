/*
 * Turns the verification code in an envelope into a BindFinal request, using the builder's mobile,
 * session and token, and passes it to the next step. If building the request fails, the error is
 * wrapped with the envelope's descriptors and reported once through the callback, and a no-op
 * cancel is returned. Otherwise the next step's cancel handle is returned.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.noOps

class BindMobileSessionRunner(
  private val next: (Envelope<BindFinal>, AuthFlow, android.content.Context, (Either<Throwable, Envelope<BindFinal.Response>>) -> Unit) -> () -> Unit,
  private val builder: BindMobileSessionBuilder
) : (Envelope<BindParams>, AuthFlow, android.content.Context, (Either<Throwable, Envelope<BindFinal.Response>>) -> Unit) -> () -> Unit {
  override operator fun invoke(
    bindContext: Envelope<BindParams>,
    authFlow: AuthFlow,
    androidContext: android.content.Context,
    outcomeCallback: (Either<Throwable, Envelope<BindFinal.Response>>) -> Unit
  ): () -> Unit {
    // Reports the failure and hands back a cancellation that does nothing.
    val args: (Either<Throwable, Envelope<BindFinal.Response>>) -> () -> Unit = {
      outcomeCallback(it)
      noOps()
    }

    // A failure while destructuring or building the request is caught here, so the caller gets it
    // through the callback and not as a throw.
    val bindFinal: Either<Throwable, BindFinal> = try {
      val (vcode) = bindContext.result
      Right(
        BindFinal(
            BindFinal.Target.Mobile(builder.mobile),
            vcode,
            builder.session,
            builder.token
        )
      )
    } catch (e: Throwable) {
      Left(e)
    }

    // Failures carry the descriptors of the current step.
    val mapped: Either<Throwable, BindFinal> = when (bindFinal) {
      is Right -> bindFinal
      is Left -> Left(ProcessorException.wrapWithDescriptors(bindFinal.value, bindContext.descriptors))
    }

    // On success the envelope carries the BindFinal as its result, and the same callback goes on
    // to next.
    return when (mapped) {
      is Left -> args(Left(mapped.value))
      is Right -> next(bindContext.withResult(mapped.value), authFlow, androidContext, outcomeCallback)
    }
  }
}
