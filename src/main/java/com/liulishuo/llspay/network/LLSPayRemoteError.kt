/*
 * Wraps a plain error string from the pay service as an exception.
 */
package com.liulishuo.llspay.network

class LLSPayRemoteError(val error: String) :
    Exception("LLSPay error $error")
