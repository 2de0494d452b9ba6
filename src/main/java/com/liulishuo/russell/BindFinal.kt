/*
 * Models the last step of binding a mobile number or email to an account. A BindFinal value
 * carries the target, code, session and token, and its companion step posts them to the endpoint
 * that matches the target. The reply is read as a RawResponse, and its narrow property turns it
 * into a Response. SetPasswordSession implements Parcelable so it can pass between Android
 * components, and it also builds the set-password step.
 */
package com.liulishuo.russell

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.liulishuo.russell.internal.CompositeDisposable
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.BaseResponse
import com.liulishuo.russell.network.RequestSender
import com.liulishuo.russell.network.verifyResponse

/**
 * equals, hashCode and toString are written out by hand over all four fields, so two values with
 * the same fields compare equal.
 */
class BindFinal(
  val target: BindFinal.Target,
  val code: String,
  val session: String,
  val token: String
) {
  sealed class Target {
    data class Mobile(
      val mobile: String
    ) : Target()
    data class Email(
      val email: String
    ) : Target()
  }

  sealed class Params {
    @Keep
    data class Mobile(
      val mobile: String,
      val code: String,
      val clientPlatform: String,
      val session: String,
      val token: String,
      val deviceId: String,
      val poolId: String
    ) : Params()
    @Keep
    data class Email(
      val email: String,
      val code: String,
      val clientPlatform: String,
      val session: String,
      val token: String,
      val deviceId: String,
      val poolId: String
    ) : Params()
  }

  @Keep
  class RawResponse(val session: String?) : BaseResponse() {
    // has session, then has to set password
    val narrow: Either<Throwable, BindFinal.Response>
      get() = verifyResponse(this).let {
        // A Left from verifyResponse is passed on unchanged. A Right with session "s" becomes
        // SetPasswordSession("s"), and a Right with a null session becomes EmptyResponse.
        when (it) {
          is Left -> it
          is Right ->
            Right(
              it.value.session?.let(BindFinal.Response::SetPasswordSession)
                ?: BindFinal.Response.EmptyResponse
            )
        }
      }
  }

  sealed class Response {
    object EmptyResponse : BindFinal.Response()
    /**
     * ProcessorBuilder is delegated to SetPasswordSessionBuilder, which is given "set_password"
     * and this session, so an instance can start the set-password step.
     */
    class SetPasswordSession(val session: String) : BindFinal.Response(),
      Parcelable,
      ProcessorBuilder<SetPasswordParams, SetPassword.Response> by SetPasswordSessionBuilder(
        "set_password",
        session
      ) {
      /**
       * This reads the one string that writeToParcel writes, so the two must keep the same order
       * and count.
       */
      constructor(parcel: Parcel) : this(parcel.readString())

      override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(session)
      }

      override fun describeContents(): Int = 0

      /**
       * Equality depends only on session, which matches hashCode.
       */
      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SetPasswordSession) return false

        if (session != other.session) return false

        return true
      }

      override fun hashCode(): Int {
        return session.hashCode()
      }

      override fun toString(): String = "SetPasswordSession(session=$session)"

      /**
       * Android looks up the Parcelable creator by the name CREATOR, so this companion must keep
       * that name.
       */
      companion object CREATOR : Parcelable.Creator<SetPasswordSession> {
        override fun createFromParcel(parcel: Parcel): SetPasswordSession =
          SetPasswordSession(parcel)

        override fun newArray(size: Int): Array<SetPasswordSession?> = arrayOfNulls(size)
      }
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BindFinal) return false

    if (target != other.target) return false
    if (code != other.code) return false
    if (session != other.session) return false
    if (token != other.token) return false

    return true
  }

  override fun hashCode(): Int {
    // Each field is folded in with a factor of 31, in the order target, code, session, token.
    var result = target.hashCode()
    result = 31 * result + code.hashCode()
    result = 31 * result + session.hashCode()
    result = 31 * result + token.hashCode()
    return result
  }

  override fun toString(): String {
    return "BindFinal(target=$target, code=$code, session=$session, token=$token)"
  }

  object BindProcessor : Descriptor {
    override fun toString(): String {
      return "Processor for BIND_EMAIL/BIND_MOBILE"
    }
  }

  /**
   * Because the companion extends ProcessStep, BindFinal itself can be used as the step for this
   * request.
   */
  companion object : ProcessStep<BindFinal, Response>() {
    override val descriptor = BindProcessor

    // endpoint path for the given bind target
    val Target.api: String
      get() = when (this) {
        is Target.Email -> Endpoints.ApiEndpoints.INSTANCE.bindEmail
        is Target.Mobile -> Endpoints.ApiEndpoints.INSTANCE.bindMobile
      }

    override fun AuthFlow.invoke(
      input: BindFinal,
      android: Context,
      callback: (Either<Throwable, Response>) -> Unit
    ): () -> Unit {
      val endpoint = input.target.api
      val body = bindParams(this)(input.target, input, android)
      // This adapts post's RawResponse callback to the caller's Response callback, sending
      // successes through narrow.
      val processorCallback: (Either<Throwable, RawResponse>) -> Unit = { result ->
        callback(
          when (result) {
            is Left -> result
            is Right -> result.value.narrow
          }
        )
      }
      // Everything travels in the POST body.
      return post(endpoint, body, android, processorCallback)
    }
  }
}
