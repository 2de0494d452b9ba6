/*
 * Exception that carries the offending RawBundle and puts its string form into the message.
 */
package com.liulishuo.llspay

class MalformedBundleResponseException(val rawBundle: RawBundle) :
        Exception("Got malformed bundle response $rawBundle")
