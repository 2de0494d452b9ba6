/*
 * GenericChainApi2 adds one more stage on top of a GenericChainApi1. The inner chain's final
 * product is a step from E to R, and this class exposes it as its own output chain. Starting, the
 * first step, cancelling and the disposable set all pass down to the inner chain, which passes
 * them to its own pipeline. The AuthFlow members overridden here each read from, or run through,
 * the context given at construction, which need not be the inner chain's context.
 */
package com.liulishuo.russell.api.generic

import android.content.Context
import com.liulishuo.russell.AppIdKind
import com.liulishuo.russell.AuthFlow
import com.liulishuo.russell.AuthenticationResult
import com.liulishuo.russell.Descriptor
import com.liulishuo.russell.Prelude
import com.liulishuo.russell.ProcessorSource
import com.liulishuo.russell.ProcessorSuccess
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.network.RequestSender

open class GenericChainApi2<A, B, C, D, E, R>(
    private val context: AuthFlow,
    val pipeline: GenericChainApi1<A, B, C, D, (ProcessorSuccess<E>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> (() -> Unit)>
) : CallbackChain<E, R>(), AuthFlow, GenericApi3<A, B, C>, GenericApi5<A, B, C, D, E>, ResultListener<R> {

  /**
   * Taken from the nested chain, so both levels share one CompositeDisposable with the innermost
   * pipeline.
   */
  override val disposable: CompositeDisposable
    get() = pipeline.disposable

  override fun startWith(input: B, android: Context) {
    pipeline.startWith(input, android)
  }

  /**
   * Cancelling goes through the inner chain to its pipeline, so one call reaches every level.
   */
  override fun cancel() {
    pipeline.cancel()
  }

  override val appIdKind: AppIdKind
    get() = context.appIdKind

  override val baseURL: String
    get() = context.baseURL

  override val clientPlatform: String
    get() = context.clientPlatform

  override val Context.deviceId: String
    get() {
      // Saves the extension receiver, because this refers to context inside the with block.
      val android = this
      return with(context) { android.deviceId }
    }

  override val network: RequestSender
    get() = context.network

  override val poolId: String
    get() = context.poolId

  override val prelude: Prelude
    get() = context.prelude

  /**
   * Type parameters A and B shadow the class's own. The labelled receiver makes the call resolve
   * to context's member extension, not back to this override.
   */
  override fun <A : ProcessorSource<A, B>, B> A.process(upstream: List<Descriptor>, android: Context, callback: (Either<Throwable, ProcessorSuccess<B>>) -> Unit): () -> Unit {
    return with(context) { this@process.process(upstream, android, callback) }
  }

  /**
   * Delegates to context's process. T and R here are unrelated to the class's R.
   */
  override fun <T, R> ((ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> (() -> Unit)).process(input: T, android: Context, callback: (Either<Throwable, R>) -> Unit): () -> Unit {
    return with(context) { this@process.process(input, android, callback) }
  }

  override fun Context.renew(accessToken: String, refreshToken: String, callback: (Either<Throwable, AuthenticationResult>) -> Unit): () -> Unit {
    return with(context) { this@renew.renew(accessToken, refreshToken, callback) }
  }

  /**
   * The E-to-R step produced by the inner chain is started through this, which routes it to
   * context.
   */
  override fun <T, R> ((ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> (() -> Unit)).startFresh(input: T, android: Context, callback: (Either<Throwable, ProcessorSuccess<R>>) -> Unit): () -> Unit {
    return with(context) { this@startFresh.startFresh(input, android, callback) }
  }

  /**
   * The input goes to the inner chain, which forwards it to the base pipeline.
   */
  override fun step1(input: A, android: Context) {
    pipeline.step1(input, android)
  }

  /**
   * Only context handles the token; this class adds nothing to the callback's arguments.
   */
  override fun Context.withToken(accessToken: String, refreshToken: String, expiry: Long, callback: (Either<Throwable, AuthenticationResult>, Boolean) -> Unit): () -> Unit {
    return with(context) { this@withToken.withToken(accessToken, refreshToken, expiry, callback) }
  }

}
