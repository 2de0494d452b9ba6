/*
 * Typed extensions fix the first argument of a three- or four-argument function and return a
 * lambda over the rest.
 */
package com.liulishuo.lingoweb.utils

fun <A, B, C, R> ((A, B, C) -> R).partial(a: A): (B, C) -> R {
    return { b: B, c: C -> this(a, b, c) }
}

fun <A, B, C, D, R> ((A, B, C, D) -> R).partial(a: A): (B, C, D) -> R {
    return { b: B, c: C, d: D -> this(a, b, c, d) }
}
