/*
 * Defines a sealed set of auth providers; Geetest carries its verification fields.
 */
package com.liulishuo.russell

sealed class AuthProvider {

  data class Geetest(
      val token: String,
      val processId: String,
      val authCode: String?
  ) : AuthProvider()
}
