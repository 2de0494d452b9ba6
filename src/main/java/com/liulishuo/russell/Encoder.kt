/*
 * Encodes any non-null value as a string, through an A receiver.
 */
package com.liulishuo.russell

interface Encoder<A> {
    fun <T : Any> A.encode(input: T): String
}
