/*
 * Requests a refreshed auth response from the initiateAuth endpoint using a token and a refresh
 * token. The companion step builds Params from the input plus the device id and passes the
 * callback straight to doInitiate, with no narrowing. The data class itself acts as a
 * ProcessorSource by delegating to the default source built from that companion.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either

@Keep
data class InitiateRefreshToken(
  val token: String,
  val refreshToken: String
) : ProcessorSource<InitiateRefreshToken, AuthResponse> by ProcessorSource.DEFAULT.fromProcessor(
  Companion
) {

  companion object : ProcessStep<InitiateRefreshToken, AuthResponse>() {
    const val authFlow = "REFRESH_TOKEN"

    val api = Endpoints.ApiEndpoints.INSTANCE.initiateAuth

    override val descriptor = RefreshTokenProcessor

    override fun AuthFlow.invoke(
      input: InitiateRefreshToken,
      android: Context,
      callback: (Either<Throwable, AuthResponse>) -> Unit
    ): () -> Unit {
      val api = this@Companion.api
      val params = Params(input, getDeviceId(android))
      return doInitiate(this, api, params, android, callback)
    }

    @JvmStatic
    @JvmOverloads
    fun params(
      deviceId: String,
      token: String,
      refreshToken: String = ""
    ): Params =
      Params(
        InitiateRefreshToken(
          token,
          refreshToken
        ),
        deviceId
      )
  }

  /**
   * toString combines the flow constant and the endpoint.
   */
  object RefreshTokenProcessor : Descriptor {
    override fun toString(): String = "Processor for $authFlow at $api"
  }

  @Keep
  data class Params(val refreshTokenParams: InitiateRefreshToken, val deviceId: String) {
    /**
     * It is declared in the body rather than the constructor, so it is left out of equals,
     * hashCode and copy but is still stored on each instance.
     */
    val authFlow: String = InitiateRefreshToken.authFlow
  }
}
