/*
 * Holds the input for a one-tap mobile verification and sends it as an auth-challenge response.
 * The descriptor builds Params from the session, the provider's one-tap parameters and a base
 * request, then posts them to the respond-to-auth-challenge endpoint. The companion object chains
 * that step with AuthResponseNarrowing, so callers invoke it on envelopes.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either

/**
 * Input for verifying a mobile number through a one-tap provider.
 */
data class OneTapVerifyMobile(
  val session: String,
  val provider: AuthProvider,
  val isSignup: Boolean = true
) {
  @Keep
  class Params(
    val session: String,
    val oneTapParams: Map<String, Any?>,
    base: RussellRequest
  ) : RussellRequest.Impl(base) {
    /**
     * Every Params instance carries this same fixed challenge type.
     */
    val challengeType: String = "ONETAP_VERIFY_MOBILE"
  }

  object OneTapVerifyMobileDescriptor : ProcessStep<OneTapVerifyMobile, AuthResponse>(), Descriptor {

    override fun AuthFlow.invoke(
      input: OneTapVerifyMobile,
      android: Context,
      callback: (Either<Throwable, AuthResponse>) -> Unit
    ): () -> Unit {
      val path = Endpoints.ApiEndpoints.INSTANCE.respondToAuthChallenge
      // The base request comes from this flow, the signup flag and the context.
      val requestParams = Params(
        input.session,
        input.provider.oneTapParams(),
        RequestBuilders.createRussellRequest(this, input.isSignup, android)
      )
      // Whatever function post returns is handed straight back to the caller.
      return post(path, requestParams, android, callback)
    }

    override val descriptor: Descriptor
      get() = this

    override fun toString(): String = "Descriptor for OneTapVerifyMobile"
  }

  // Lifts the descriptor to envelopes and chains the response narrowing step.
  companion object : (Envelope<OneTapVerifyMobile>, AuthFlow, Context,
      (Either<Throwable, Envelope<out MaybeAuthenticationResult>>) -> Unit) -> () -> Unit
  by (OneTapVerifyMobileDescriptor then AuthResponseNarrowing)
}
