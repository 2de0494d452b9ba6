/*
 * Posts the fields of a BindOAuthCode to the bindAccount endpoint as one ProcessStep of an
 * AuthFlow. The step's invoke hands off to bindOAuthCode, which builds request parameters with
 * bindOAuthCodeParams and posts them through the flow. A successful Response is run through
 * verifyResponse before the caller's callback sees it, while a failure passes straight through.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.BaseResponse
import com.liulishuo.russell.network.verifyResponse

data class BindOAuthCode(
  val provider: String,
  val appId: String,
  val code: String,
  val token: String,
  val isSignup: Boolean
) {
  companion object : ProcessStep<BindOAuthCode, BindOAuthCode.Response>() {
    /**
     * Read once, when the companion object is first initialised, and reused for every request.
     */
    private val api: String = Endpoints.ApiEndpoints.INSTANCE.bindAccount

    override val descriptor: BindOAuthCodeDescriptor = BindOAuthCodeDescriptor

    override fun AuthFlow.invoke(
      input: BindOAuthCode,
      android: Context,
      callback: (Either<Throwable, Response>) -> Unit
    ): () -> Unit =
      bindOAuthCode(this, input, android, callback)

    fun getEndpoint(): String = api

    fun bindOAuthCode(
      flow: AuthFlow,
      input: BindOAuthCode,
      android: Context,
      callback: (Either<Throwable, Response>) -> Unit
    ): () -> Unit {
      val endpoint = getEndpoint()
      val params = bindOAuthCodeParams(flow, input, android)
      // A successful request still has to pass the response check before it reaches the caller
      val wrappedCallback =
        { result: Either<Throwable, Response> ->
          callback(
            when (result) {
              is Left -> result
              is Right -> result.value.verifyResponse()
            }
          )
        }
      // The function returned here is whatever flow.post returns, handed back unchanged to the
      // caller of invoke.
      return flow.post(endpoint, params, android, wrappedCallback)
    }
  }

  @Keep
  class Params(
    val oauthCodeParams: InitiateOAuthCode.Params.OAuthCodeParams,
    val token: String,
    base: RussellRequest
  ) : RussellRequest.Impl(base)

  @Keep class Response : BaseResponse()

  object BindOAuthCodeDescriptor : Descriptor {
    /**
     * The text is rebuilt from the endpoint on each toString call.
     */
    override fun toString() = "Processor for ${BindOAuthCode.getEndpoint()}"
  }
}
