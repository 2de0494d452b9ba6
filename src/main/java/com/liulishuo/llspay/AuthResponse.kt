/*
 * Keep-annotated response holding an optional, loosely typed authentication result map, plus
 * whatever PayErrorInfo supplies.
 */
package com.liulishuo.llspay

import androidx.annotation.Keep
import com.liulishuo.llspay.network.PayErrorInfo

@Keep
@Suppress("unused")
data class AuthResponse(
        val authenticationResult: Map<String, Any?>?
) : PayErrorInfo()
