/*
 * Exception that keeps the rejected RawOrderPage for callers and puts its text into the message.
 */
package com.liulishuo.llspay

class MalformedRawOrderPageException(val page: RawOrderPage) :
        Exception("Got malformed raw order page $page")
