/*
 * Decodes a string into the requested class through an A receiver; a failure comes back as Left.
 */
package com.liulishuo.russell

import com.liulishuo.russell.internal.Either

interface Decoder<A> {
    fun <T> A.decode(input: String, clazz: Class<T>): Either<Throwable, T>
}
