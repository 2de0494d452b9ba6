/*
 * Pre-applies the leading arguments of a step function, leaving the Context-and-callback shape
 * that MapInject and FlatMapInject chain.
 */
package com.liulishuo.llspay

import android.content.Context
import com.liulishuo.llspay.internal.Result2
import com.liulishuo.llspay.internal.bindFirst
import com.liulishuo.llspay.internal.bindFirstTwo

@Suppress("NOTHING_TO_INLINE")
inline fun <A, R, AC: Context> ((A, AC, (PathResult<Result2<Throwable, R>>) -> Unit) -> () -> Unit).inject(a: A): (AC, (PathResult<Result2<Throwable, R>>) -> Unit) -> () -> Unit {
    // Fixes a as the first parameter; the Context and callback are still supplied later.
    return bindFirst(a)
}

@Suppress("NOTHING_TO_INLINE")
inline fun <A, B, R, AC: Context> ((A, B, AC, (PathResult<Result2<Throwable, R>>) -> Unit) -> () -> Unit).inject(a: A, b: B): (AC, (PathResult<Result2<Throwable, R>>) -> Unit) -> () -> Unit {
    return bindFirstTwo(a, b)
}
