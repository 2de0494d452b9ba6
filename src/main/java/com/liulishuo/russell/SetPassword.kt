/*
 * Models set-password requests and the process step that posts them. A request is either a
 * Materialized subtype, which is sent as is, or a WithPWD, which materialize turns into Params
 * carrying the flow's poolId. The companion step materializes the input against the current
 * AuthFlow and posts it to the setPassword endpoint. It then runs each successful Response through
 * verifyResponse before the caller sees it.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.BaseResponse
import com.liulishuo.russell.network.verifyResponse

sealed class SetPassword {

  /**
   * Subclasses are already in the form that is sent, so materialize returns the same instance.
   */
  open class Materialized : SetPassword() {

    override fun materialize(context: AuthFlow): Materialized {
      return this
    }
  }

  abstract fun materialize(context: AuthFlow): Materialized

  @Keep
  data class WithSession(
    val token: String,
    val session: String,
    val password: String
  ) : Materialized()

  /**
   * Keeps its fields private and lacks a poolId; materialize attaches the pool from the AuthFlow.
   */
  class WithPWD(
    private val token: String,
    private val currentPwd: String,
    private val password: String
  ) : SetPassword() {

    override fun materialize(context: AuthFlow): Materialized {
      return Params(token, currentPwd, password, context.poolId)
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true

      if (other !is WithPWD) return false

      return token == other.token &&
          currentPwd == other.currentPwd &&
          password == other.password
    }

    /**
     * Combines the same three fields that equals compares, using a multiplier of 31, so equal
     * instances get equal hashes.
     */
    override fun hashCode(): Int {
      var result = token.hashCode()
      result = 31 * result + currentPwd.hashCode()
      result = 31 * result + password.hashCode()
      return result
    }

    override fun toString(): String {
      return "WithPWD(token=$token, currentPwd=$currentPwd, password=$password)"
    }

    @Keep
    data class Params(
      val token: String,
      val currentPwd: String,
      val password: String,
      val poolId: String
    ) : Materialized()
  }

  object Processor : Descriptor {

    /**
     * The api here resolves to the companion's value, so the text names the setPassword endpoint.
     */
    override fun toString(): String = "Processor for $api"

  }

  @Keep
  class Response : BaseResponse()

  companion object : ProcessStep<SetPassword, Response>() {

    val api = Endpoints.ApiEndpoints.INSTANCE.setPassword

    override val descriptor: Processor = Processor

    override fun AuthFlow.invoke(
      input: SetPassword,
      android: Context,
      callback: (Either<out Throwable, Response>) -> Unit,
    ): () -> Unit {
      val api = api

      // Left errors are forwarded; a Right response is replaced by the result of verifyResponse.
      val resultHandler = { it: Either<out Throwable, Response> ->
        callback(
          when (it) {
            is Left -> it
            is Right -> it.value.verifyResponse()
          }
        )
      }

      return post(api, input.materialize(this), android, resultHandler)
    }
  }
}
