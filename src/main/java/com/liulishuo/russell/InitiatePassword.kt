/*
 * Starts a verification-code auth flow for a mobile number or email. The companion is the process
 * step. It builds request params from the input, sends them to the initiateAuth endpoint through
 * doInitiate, and reduces the raw reply to a Response holding only the session. UidType turns a
 * uid and a pool id into signed CodeParams. RawResponse.narrow accepts a reply only when it is a
 * verify-code challenge with a session.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.BaseResponse
import com.liulishuo.russell.network.verifyResponse

/**
 * 使用邮箱/手机号码请求 verification code
 */
data class InitiatePassword(
  val uid: String? = null,
  val uidType: UidType? = null,
  val authFlowType: AuthFlowType? = null,
  val isSignup: Boolean = false
) {

  /**
   * The descriptor is shared with RequestVerificationCode, so this step reports itself under that
   * descriptor.
   */
  companion object : ProcessStep<InitiatePassword, Response>() {
    val api = Endpoints.ApiEndpoints.INSTANCE.initiateAuth

    override val descriptor: Descriptor = RequestVerificationCode.Descriptor

    override fun AuthFlow.invoke(
      input: InitiatePassword,
      android: Context,
      callback: (Either<Throwable, Response>) -> Unit
    ): () -> Unit {
      // Qualified with this@Companion so it reads the companion's endpoint and not a member of the
      // AuthFlow receiver.
      val api = this@Companion.api
      val params = createParams(this, input, android)
      // A Left is passed through unchanged. A Right is narrowed, so a well-formed network reply
      // can still reach the callback as a Left.
      return doInitiate(this, api, params, android) { res: Either<Throwable, RawResponse> ->
        val result = when (res) {
          is Left -> res
          is Right -> res.value.narrow
        }
        callback(result)
      }
    }
  }

  /**
   * Each constant is a function of (uid, poolId). It signs the uid with a timestamp and wraps the
   * seconds value and signature in the matching CodeParams subtype.
   */
  enum class UidType : (String, String) -> CodeParams {
    Mobile {
      override fun invoke(
        mobile: String,
        poolId: String
      ): CodeParams.Mobile {
        val (timestampSec, sig) = signWithTimestamp(mobile, poolId)
        return CodeParams.Mobile(mobile, timestampSec, sig)
      }
    },
    Email {
      override fun invoke(
        email: String,
        poolId: String
      ): CodeParams.Email {
        val (timestampSec, sig) = signWithTimestamp(email, poolId)
        return CodeParams.Email(email, timestampSec, sig)
      }
    };
  }

  sealed class CodeParams {
    @Keep
    data class Mobile(
      val mobile: String,
      val timestampSec: Int,
      val sig: String
    ) : CodeParams()

    @Keep
    data class Email(
      val email: String,
      val timestampSec: Int,
      val sig: String
    ) : CodeParams()
  }

  /**
   * rawType is the string form of each constant, for example ResetPwd maps to "RESET_PWD".
   */
  enum class AuthFlowType(
    val rawType: String
  ) {
    ResetPwd("RESET_PWD"),
    LoginByCode("LOGIN_BY_CODE")
  }

  @Keep
  class RawResponse(
    val challengeType: String?,
    val session: String?
  ) : BaseResponse() {
    /**
     * verifyResponse runs first, and its failure short-circuits. For example, challengeType
     * "VERIFY_CODE" with session "s1" gives Right(Response("s1")). A null session or any other
     * challengeType gives Left(IllegalArgumentException).
     */
    val narrow: Either<Throwable, Response>
      get() = verifyResponse()
        .flatMap { response ->
          when {
            response.challengeType == "VERIFY_CODE" &&
                response.session != null ->
              Right(Response(response.session))
            else ->
              Left(IllegalArgumentException("Malformed response at InitiatePassword $response"))
          }
        }
  }

  @Keep
  class Params(
    val codeParams: CodeParams,
    val authFlow: String,
    base: RussellRequest
  ) : RussellRequest.Impl(base)

  data class Response(val session: String)
}
