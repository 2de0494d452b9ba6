/*
 * Submits a Geetest verification result and turns the raw reply into a verification-code
 * challenge. Params carries the session, base request and Geetest fields and routes itself to the
 * companion step through ProcessorSource, which sends it to api with doRequest and gives the
 * callback either the error or the narrowed challenge.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right

@Keep data class RespondGeetest(
  val session: String,
  val mobile: String,
  val resp: InitGeetest.Response,
  val isSignup: Boolean
) {
  /** 以 POST 请求提交极验验证结果 */
  companion object : ProcessStep<Params, RequestVerificationCode.Challenge>() {
    override fun AuthFlow.invoke(
        input: Params,
        android: Context,
        callback: (Either<Throwable, RequestVerificationCode.Challenge>) -> Unit
    ): () -> Unit {
      // narrow already has the callback's Either type, so it is passed on without further
      // wrapping.
      return doRequest(api, input, android) { it: Either<Throwable, RequestVerificationCode.RawResponse> ->
        // 失败直接回传, 成功时取响应中的 narrow 结果
        callback(
            when (it) {
              is Left -> it
              is Right -> it.value.narrow
            }
        )
      }
    }

    /**
     * Resolved once, when the companion object is initialized.
     */
    val api: String = Endpoints.ApiEndpoints.respondGeetestApi()
    override val descriptor = Descriptor
  }

  @Keep class Params(
      val session: String,
      base: RussellRequest,
      val geetestResp: Resp
  ) : RussellRequest.Impl(base),
      ProcessorSource<Params, RequestVerificationCode.Challenge> by ProcessorSource.of(RespondGeetest) {
    @Keep data class Resp(
        val mobile: String,
        val geetestChallenge: String,
        val geetestValidate: String,
        val geetestSeccode: String
    )

    /**
     * Fixed for every Params instance.
     */
    val challengeType = "GEETEST"
  }

  @Keep object Descriptor : com.liulishuo.russell.Descriptor
}
