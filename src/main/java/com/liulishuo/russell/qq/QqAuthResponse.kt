/*
 * Holds the access token, openid and expiry string taken from a QQ login reply, compared by value.
 */
package com.liulishuo.russell.qq

class QqAuthResponse(val accessToken: String, val openId: String, val expiresIn: String) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is QqAuthResponse) return false

    if (accessToken != other.accessToken) return false
    if (openId != other.openId) return false
    if (expiresIn != other.expiresIn) return false

    return true
  }

  /**
   * Combines the three field hashes with multiplier 31, matching equals, so equal responses always
   * hash alike.
   */
  override fun hashCode(): Int {
    var result = accessToken.hashCode()
    result = 31 * result + openId.hashCode()
    result = 31 * result + expiresIn.hashCode()
    return result
  }

  override fun toString(): String =
      "QQAuthResp(accessToken=$accessToken, openId=$openId, expiresIn=$expiresIn)"
}
