package com.liulishuo.llspay.internal

/** The function that runs [g] first and this function on its result ([ComposedFunction]). */
@Suppress("UNCHECKED_CAST")
fun <A, B, C> ((B) -> C).compose(g: (A) -> B): (A) -> C =
    ComposedFunction(this as (Any?) -> Any?, g as (Any?) -> Any?) as (A) -> C
