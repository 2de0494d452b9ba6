/*
 * Open holder for an optional error code and message, both defaulting to null.
 */
package com.liulishuo.llspay.network

open class PayErrorInfo(
    val code: String? = null,
    val error: String? = null
)
