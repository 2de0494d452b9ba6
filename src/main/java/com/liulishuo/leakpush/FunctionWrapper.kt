package com.liulishuo.leakpush

/**
 * Wraps a function (e.g. a function reference) as a plain function value of the same type.
 */
internal object FunctionWrapper {

    fun <A, B> wrap(function: (A) -> B): (A) -> B = { function(it) }

}
