package com.liulishuo.russell.internal

/**
 * Lifts plain functions to optional values: the lifted function answers null for null and calls
 * the function otherwise (through [NullSafeFunction]).
 */
internal object FunctionLifts {
    @Suppress("UNCHECKED_CAST")
    fun <A : Any, B> lift(f: (A) -> B): (A?) -> B? =
        NullSafeFunction(f as (Any?) -> Any?) as (A?) -> B?
}
