/*
 * Base reply shape with every field defaulting to null; fromResponse reads these fields to choose
 * between success and failure.
 */
package com.liulishuo.llspay.network

import androidx.annotation.Keep

@Keep
open class LLSPayResponse (
    val code: String? = null,
    val error_code: Long? = null,
    val error: String? = null,
    val details: String? = null,
    val metadata: Map<String, Any?>? = null,
    val service: String? = null
) {

}
