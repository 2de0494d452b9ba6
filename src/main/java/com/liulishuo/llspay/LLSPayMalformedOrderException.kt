/*
 * Exception that carries the offending RawOrder and puts its string form into the message.
 */
package com.liulishuo.llspay

class LLSPayMalformedOrderException(val rawOrder: RawOrder) : Exception("Got an malformed order $rawOrder")
