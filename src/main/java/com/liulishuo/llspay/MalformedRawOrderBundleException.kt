/*
 * Exception that carries the rejected RawOrderBundle and prints it into the exception message.
 */
package com.liulishuo.llspay

class MalformedRawOrderBundleException(val bundle: RawOrderBundle) :
        Exception("Got malformed raw order bundle $bundle")
