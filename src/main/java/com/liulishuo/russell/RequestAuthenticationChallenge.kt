/*
 * Data exception carrying a challenge's type, session and optional parameters.
 */
package com.liulishuo.russell

data class RequestAuthenticationChallenge(
  val challengeType: String,
  val session: String,
  val challengeParams: Map<String, Any>?
) : Exception()
