/*
 * Exception for coded pay errors; its message joins the code, details, service and any metadata.
 */
package com.liulishuo.llspay.network

class LLSPayRemoteException(
    val code: String,
    val details: String?,
    val metadata: Map<String, Any?>?,
    service: String?
) : Exception("LLSPay error $code: $details service: $service ${metadata?.toString().orEmpty()}")
