/*
 * Turns a QQ login reply into an Either. It gives Right only for a JSONObject whose access_token,
 * expires_in and openid are all present and not blank.
 */
@file:JvmName("QqResponseParser")

package com.liulishuo.russell.qq

import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import org.json.JSONObject

fun parseAuthResponse(response: Any?): Either<Throwable, QqAuthResponse> {
  return try {
    // A null reply, or one that is not a JSONObject, fails here.
    val o = response as? JSONObject ?: throw QQMalformedResponseException(response)

    // getString throws on a missing key, and the catch below turns that into a Left, just like a
    // blank value.
    val accessToken = o.getString("access_token").takeUnless { it.isBlank() }
    val expiresIn = o.getString("expires_in").takeUnless { it.isBlank() }
    val openId = o.getString("openid").takeUnless { it.isBlank() }
    if (accessToken != null && expiresIn != null && openId != null) {
      Right(QqAuthResponse(accessToken, openId, expiresIn))
    } else {
      throw QQMalformedResponseException(response)
    }
  } catch (e: Throwable) {
    Left(e)
  }
}
