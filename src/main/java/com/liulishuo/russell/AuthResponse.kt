/*
 * A data class holding an authentication response: a nullable result map, plus optional challenge
 * type, parameters, info and session, all of which default to null.
 */
package com.liulishuo.russell

import androidx.annotation.Keep
import com.liulishuo.russell.network.BaseResponse

@Keep
data class AuthResponse(
    val authenticationResult: Map<String, Any>?,
    val challengeType: String? = null,
    val challengeParams: Map<String, Any>? = null,
    val challengeInfo: Map<String, Any>? = null,
    val session: String? = null
) : BaseResponse()
