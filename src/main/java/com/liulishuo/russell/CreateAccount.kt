/*
 * Posts a CREATE_ACCOUNT challenge response to the respondToAuthChallenge endpoint as a
 * ProcessStep of an AuthFlow, taking a session string and yielding an AuthResponse. invoke hands
 * off to createAccount, which fills Params from the session plus the flow's pool id, client
 * platform and device id, then posts them. Unlike BindOAuthCode, the result reaches the callback
 * without a verifyResponse check.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either

object CreateAccount : ProcessStep<String, AuthResponse>() {
  @Keep
  data class Params(
    val session: String,
    val poolId: String,
    val clientPlatform: String,
    val deviceId: String,
    val isSignup: Boolean
  ) {
    /**
     * A property rather than a constructor argument, so each Params carries "CREATE_ACCOUNT" and
     * callers cannot set it.
     */
    val challengeType = CreateAccount.challengeType
  }

  object CreateAccountDescriptor : Descriptor {
    override fun toString() = "descriptor for ${CreateAccount.challengeType} at ${CreateAccount.getEndpoint()}"
  }

  override val descriptor: Descriptor = CreateAccountDescriptor

  override fun AuthFlow.invoke(
    input: String,
    android: Context,
    callback: (Either<Throwable, AuthResponse>) -> Unit
  ): () -> Unit {
    // This step takes only the session string as input.
    return createAccount(this, input, android, callback)
  }

  val challengeType: String = "CREATE_ACCOUNT"

  private val api: String = Endpoints.ApiEndpoints.INSTANCE.respondToAuthChallenge

  fun getEndpoint(): String = api

  fun createAccount(
    flow: AuthFlow,
    input: String,
    android: Context,
    callback: (Either<Throwable, AuthResponse>) -> Unit
  ): () -> Unit {
    val endpoint = getEndpoint()
    // isSignup is always true for this step.
    val params = Params(input, flow.poolId, flow.clientPlatform, flow.getDeviceId(android), true)
    return flow.post(endpoint, params, android, callback)
  }


}
