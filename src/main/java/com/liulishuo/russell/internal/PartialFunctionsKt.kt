package com.liulishuo.russell.internal

import kotlin.reflect.KMutableProperty0

internal fun <A, R> ((A) -> R).partial(a: A): () -> R = { this(a) }

/**
 * [f] with its argument bound: the same as f.partial(a), for callers that pass both.
 */
@JvmName("partialOf")
internal fun <A, R> partial(f: (A) -> R, a: A): () -> R = f.partial(a)

/**
 * Binds the second argument and leaves the first open.
 */
internal fun <A, B, R> ((A, B) -> R).partial2(b: B): (A) -> R = { a ->
  this(a, b)
}

internal fun <A, B, C, R> ((A, B, C) -> R).partial(a: A): (B, C) -> R = { b,
                                                                          c ->
  this(a, b, c)
}

internal fun <A, B, C, D, R> ((A, B, C, D) -> R).partial(a: A): (B, C, D) -> R =
  { b, c, d ->
    this(a, b, c, d)
  }

/**
 * Binds the fourth argument; the remaining ones keep their order.
 */
internal fun <A, B, C, D, E, R> ((A, B, C, D, E) -> R).partial4(d: D): (A, B, C, E) -> R =
  { a, b, c, e ->
    this(a, b, c, d, e)
  }

/**
 * mutablePropertyOf creates a KMutableProperty0 backed by memory.
 */
internal fun <A> mutablePropertyOf(initial: A): KMutableProperty0<A> =
  object {
    var a: A = initial
  }::a
