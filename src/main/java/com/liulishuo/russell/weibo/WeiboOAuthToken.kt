/*
 * Holds one token result as immutable values with generated equality and copy.
 */
package com.liulishuo.russell.weibo

data class WeiboOAuthToken(
  val uid: String,
  val accessToken: String,
  val refreshToken: String,
  val expiresAt: Long,
  val phoneNum: String
)
