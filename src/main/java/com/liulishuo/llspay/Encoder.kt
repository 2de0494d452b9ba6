package com.liulishuo.llspay

/**
 * Turns a request body into a string with the help of an [E] (e.g. a Gson).
 */
interface Encoder<E> {
  fun <T : Any> E.encode(input: T): String
}
