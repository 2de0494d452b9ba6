/*
 * Adapts an enveloped processor that yields a (`RequestVerificationCode`, `Challenge`) pair into
 * one that yields a `RespondSMSWithoutCode`. It copies `target` and `isSignup` from the code, and
 * `session` and `challengeInfo` from the challenge. The original envelope is kept, with only its
 * result replaced. Errors from upstream or from the conversion reach `p4` as `Left`.
 */
package com.liulishuo.russell

import android.content.Context
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

class RespondSmsWithoutCodeMapper<In>(private val inJ: EnvelopedProcessor<In, Pair<RequestVerificationCode, RequestVerificationCode.Challenge>>) : EnvelopedProcessor<In, RespondSMSWithoutCode> {
  override fun invoke(p1: Envelope<In>, p2: AuthFlow, p3: Context, p4: (Either<Throwable, Envelope<RespondSMSWithoutCode>>) -> Unit): () -> Unit {
    val composite = CompositeDisposable()
    // Results that arrive after the returned composite is disposed are dropped rather than
    // forwarded.
    composite.addOrDispose(inJ(p1, p2, p3) { inner ->
      if (!composite.isDisposed()) {
        val outcome: Either<Throwable, Either<Throwable, RespondSMSWithoutCode>> = try {
          val results: Either<Throwable, Pair<RequestVerificationCode, RequestVerificationCode.Challenge>> = when (inner) {
            is Right -> Right(inner.value.result)
            is Left -> inner
          }
          val checked: Either<Throwable, Either<Throwable, RespondSMSWithoutCode>> = try {
            Right(when (results) {
              is Right -> {
                val (first, second) = results.value as Pair<*, *>
                val code = first as RequestVerificationCode
                // This cast requires an SMS challenge. Any other challenge kind throws
                // `ClassCastException`, which the surrounding catch reports as `Left`.
                val sms = second as RequestVerificationCode.Challenge.SmsChallenge
                Right(RespondSMSWithoutCode(code.target, code.isSignup, sms.session, sms.challengeInfo))
              }
              is Left -> results
            })
          } catch (e: Throwable) {
            Left(e)
          }
          // Rethrowing here lets the outer catch build the final `Left`. An upstream failure
          // instead arrives as `Right(Left(e))` and is unwrapped below.
          when (checked) {
            is Left -> throw checked.value
            is Right -> Right(checked.value)
          }
        } catch (e: Throwable) {
          Left(e)
        }
        // Unwrap the nested Either before handing the value back.
        val flattened: Either<Throwable, RespondSMSWithoutCode> = when (outcome) {
          is Left -> outcome
          is Right -> outcome.value
        }
        // `replaceResult` keeps the rest of the inner envelope and swaps in the built request.
        p4(when (flattened) {
          is Left -> flattened
          is Right -> inner.replaceResult(flattened.value)
        })
      }
    })
    return composite
  }
}
