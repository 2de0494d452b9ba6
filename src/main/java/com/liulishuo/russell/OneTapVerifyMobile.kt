package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.network.RequestSender

/**
 * Input for verifying a mobile number through a one-tap provider.
 */
data class OneTapVerifyMobile(
  val session: String,
  val provider: AuthProvider,
  val isSignup: Boolean = true
) {
  /**
   * Kept from shrinking because its fields are serialized by name as the request body.
   */
  @Keep
  class Params(
    val session: String,
    val oneTapParams: Map<String, Any?>,
    base: RussellRequest
  ) : RussellRequest.Impl(base) {
    /**
     * Fixed challenge type sent with every request body built from these params.
     */
    val challengeType: String = "ONETAP_VERIFY_MOBILE"
  }

  object OneTapVerifyMobileDescriptor : ProcessStep(), Descriptor {

    override fun AuthFlow.invoke(
      input: OneTapVerifyMobile,
      android: Context,
      callback: (Either<Throwable, AuthResponse>) -> Unit
    ): () -> Unit {
      val path = Endpoints.ApiEndpoints.oneTapVerifyMobile.path()
      val requestParams = Params(
        input.session,
        input.provider.mapParams(),
        createRussellRequest(this, input.isSignup, android)
      )
      // The same empty options map goes to the request and the handler.
      val options = mapOf<String, Any>()
      // Shared by the send call and its handler; addOrDispose ties the in-flight request to this
      // one cancel handle.
      val disposable = CompositeDisposable()

      disposable.addOrDispose(
        network.send(
          request = RequestSender.RequestParams(
            "POST",
            baseURL + path,
            mapOf(),
            options,
            requestParams,
            AuthResponse::class.java
          ),
          context = android,
          handler = ResponseHandler(disposable, this, path, options, requestParams, android, callback)
        )
      )

      // The returned disposable is the same one handed to ResponseHandler, so calling it cancels
      // the request and any follow-up work the handler adds.
      return disposable
    }

    override val descriptor: Descriptor
      get() = this

    override fun toString(): String = "Descriptor for OneTapVerifyMobile"
  }

  // Lifts the descriptor to envelopes and chains the response narrowing step.
  companion object : (Envelope<OneTapVerifyMobile>, AuthFlow, Context,
      (Either<Throwable, Envelope<out MaybeAuthenticationResult>>) -> Unit) -> () -> Unit
  by OneTapVerifyMobileDescriptor.liftToEnvelope().andThen(AuthResponseNarrowing)
}
