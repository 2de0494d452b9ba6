/*
 * Builds one-tap request parameters from an AuthProvider, dropping null fields.
 */
@file:JvmName("ProviderParamsMapper")
package com.liulishuo.russell

/**
 * Example: [a to 1, b to null] becomes [a to 1].
 */
fun <K, V> List<Pair<K, V?>>.nonNullValues(): List<Pair<K, V>> {
  return mapNotNull { (k, v) ->
    return@mapNotNull if (v != null) k to v else null
  }
}

fun AuthProvider.oneTapParams(): Map<String, Any> {
  // For Geetest with a null authCode, the nested map holds only accessToken and processId.
  return when (this) {
    is AuthProvider.Geetest -> mapOf(
        "provider" to "GEETEST",
        "geetestParams" to listOf(
            "accessToken" to token,
            "processId" to processId,
            "authcode" to authCode
        ).nonNullValues().toMap()
    )
  }
}
