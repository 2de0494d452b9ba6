/*
 * Adapts a callback-based source step into one that delivers VerifyMobileWithoutCode. On a Right
 * result, the source's target, session and challenge info are copied into a new
 * VerifyMobileWithoutCode, and the envelope is rebuilt with replaceResult. Any Left passes through
 * unchanged.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

/**
 * Turns the successful result of [source], a [RequestVerificationCode] with its code challenge,
 * into a [VerifyMobileWithoutCode]. Nothing is delivered once the returned disposable is disposed.
 */
class DisposableWrapper(
  private val source: (Envelope<Pair<RequestVerificationCode, RequestVerificationCode.Challenge.CodeChallenge>>, AuthFlow, Context, Callback<Envelope<Pair<RequestVerificationCode, RequestVerificationCode.Challenge.CodeChallenge>>>) -> Disposable
) : (Envelope<Pair<RequestVerificationCode, RequestVerificationCode.Challenge.CodeChallenge>>, AuthFlow, Context, Callback<Envelope<VerifyMobileWithoutCode>>) -> Disposable {
  override fun invoke(
      p1: Envelope<Pair<RequestVerificationCode, RequestVerificationCode.Challenge.CodeChallenge>>,
      p2: AuthFlow,
      p3: Context,
      p4: Callback<Envelope<VerifyMobileWithoutCode>>
  ): Disposable {
    // The source's disposable is added to this composite, and the callback checks it before
    // delivering, so disposing the returned value suppresses later delivery.
    val composite = CompositeDisposable()
    val disposable = source(p1, p2, p3) { inner ->
      if (!composite.isDisposed()) {
        val withCode: Either<Throwable, Pair<RequestVerificationCode, RequestVerificationCode.Challenge.CodeChallenge>>
        // Exceptions while reading the envelope or building the result become Left instead of
        // escaping into the source's callback.
        withCode = try {
          when (inner) {
            is Right -> Right(inner.value.result)
            is Left  -> inner
          }
        } catch (e: Throwable) {
          Left(e)
        }

        val verifyMobile: Either<Throwable, VerifyMobileWithoutCode>
        verifyMobile = try {
          when (withCode) {
            is Right -> {
              val (code, challenge) = withCode.value
              Right(VerifyMobileWithoutCode(code.target, challenge.session, challenge.challengeInfo))
            }
            is Left  -> withCode
          }
        } catch (e: Throwable) {
          Left(e)
        }

        // A Left from any stage reaches p4 unchanged; only success is rewrapped in the original
        // envelope.
        p4(when (verifyMobile) {
          is Right -> replaceResult(inner, verifyMobile.value)
          is Left  -> verifyMobile
        })
      }
    }
    composite.add(disposable)
    return composite
  }
}
