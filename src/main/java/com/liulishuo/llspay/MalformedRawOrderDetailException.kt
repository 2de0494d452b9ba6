/*
 * Exception that keeps the rejected RawOrderDetail for callers and puts its text into the message.
 */
package com.liulishuo.llspay

class MalformedRawOrderDetailException(val order: RawOrderDetail) :
        Exception("Got malformed raw order detail $order")
