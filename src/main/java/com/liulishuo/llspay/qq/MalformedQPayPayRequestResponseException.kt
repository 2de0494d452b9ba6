/*
 * An exception that keeps the raw pay request response and prints it in its message.
 */
package com.liulishuo.llspay.qq

class MalformedQPayPayRequestResponseException(
    val response: RawQPayPayRequestResponse
) : Exception("Got malformed qpay pay request response: $response")
