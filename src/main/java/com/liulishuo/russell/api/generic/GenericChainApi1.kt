/*
 * GenericChainApi1 wraps a WrappedStep pipeline and presents it both as an AuthFlow and as a chain
 * whose last stage takes D and yields R. Starting, the first step, cancelling and the disposable
 * set are all handed to pipeline, so this object keeps no run state of its own. Every AuthFlow
 * member overridden here reads from, or runs inside, the context given at construction. The
 * pipeline's final product is a step from D to R; the listener class turns it into this chain's
 * output through attachOutput.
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

open class GenericChainApi1<A, B, C, D, R>(
    private val context: AuthFlow,
    val pipeline: WrappedStep<A, B, C, (ProcessorSuccess<D>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> (() -> Unit)>
) : CallbackChain<D, R>(), AuthFlow, GenericApi2<A, B>, CoroutineDispatchers<A, B, C, D>, ResultListener<R> {

  /**
   * Returns the pipeline's own set instead of a new one, so anything added through this api is
   * disposed together with the pipeline's work.
   */
  override val disposable: CompositeDisposable
    get() = pipeline.disposable

  override fun startWith(input: B, android: Context) {
    pipeline.startWith(input, android)
  }

  override fun cancel() {
    pipeline.cancel()
  }

  override val appIdKind: AppIdKind
    get() = context.appIdKind

  override val baseURL: String
    get() = context.baseURL

  override val clientPlatform: String
    get() = context.clientPlatform

  /**
   * The Context receiver is saved in android before entering with(context), because inside that
   * block this means context.
   */
  override val Context.deviceId: String
    get() {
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
   * A and B shadow the class's type parameters. this@process names the receiver explicitly so the
   * call resolves to context's member extension, not to this override.
   */
  override fun <A : ProcessorSource<A, B>, B> A.process(upstream: List<Descriptor>, android: Context, callback: (Either<Throwable, ProcessorSuccess<B>>) -> Unit): () -> Unit {
    return with(context) { this@process.process(upstream, android, callback) }
  }

  /**
   * T and R here are independent of the class's R. The step is run entirely by context's process.
   */
  override fun <T, R> ((ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> (() -> Unit)).process(input: T, android: Context, callback: (Either<Throwable, R>) -> Unit): () -> Unit {
    return with(context) { this@process.process(input, android, callback) }
  }

  /**
   * Renewing tokens is done by context; the returned function comes from context unchanged.
   */
  override fun Context.renew(accessToken: String, refreshToken: String, callback: (Either<Throwable, AuthenticationResult>) -> Unit): () -> Unit {
    return with(context) { this@renew.renew(accessToken, refreshToken, callback) }
  }

  /**
   * Used by the listener to run the produced D-to-R step. Running it through context keeps this
   * call from looping back into this override.
   */
  override fun <T, R> ((ProcessorSuccess<T>, AuthFlow, Context, (Either<Throwable, ProcessorSuccess<R>>) -> Unit) -> (() -> Unit)).startFresh(input: T, android: Context, callback: (Either<Throwable, ProcessorSuccess<R>>) -> Unit): () -> Unit {
    return with(context) { this@startFresh.startFresh(input, android, callback) }
  }

  /**
   * The input goes straight to the pipeline's first stage; nothing is recorded here.
   */
  override fun step1(input: A, android: Context) {
    pipeline.step1(input, android)
  }

  override fun Context.withToken(accessToken: String, refreshToken: String, expiry: Long, callback: (Either<Throwable, AuthenticationResult>, Boolean) -> Unit): () -> Unit {
    return with(context) { this@withToken.withToken(accessToken, refreshToken, expiry, callback) }
  }
}
