package com.liulishuo.lingodns.util

/**
 * Fixes the third argument of a three-argument function.
 */
fun <A, B, C, R> Function3<A, B, C, R>.partial3(c: C): (A, B) -> R = { a, b -> invoke(a, b, c) }
