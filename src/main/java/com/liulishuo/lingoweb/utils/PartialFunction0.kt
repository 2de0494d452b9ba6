/*
 * Fixes a single argument of a one-argument function, giving a no-argument call.
 */
package com.liulishuo.lingoweb.utils

internal class PartialFunction0(private val thisPartial: (Any?) -> Any?, private val a: Any?) : () -> Any? {
    override operator fun invoke(): Any? {
        return thisPartial(a)
    }
}
