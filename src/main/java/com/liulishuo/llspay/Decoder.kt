package com.liulishuo.llspay

import com.liulishuo.llspay.internal.Result2

/**
 * Turns a response body into a [T] with the help of an [E] (e.g. a Gson); a failure is a Left.
 */
interface Decoder<E> {
  fun <T> E.decode(input: String, clazz: Class<T>): Result2<Throwable, T>
}
