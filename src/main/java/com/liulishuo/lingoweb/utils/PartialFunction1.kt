/*
 * Fixes the first argument a of a two-argument function, leaving a one-argument function of b.
 */
package com.liulishuo.lingoweb.utils

internal class PartialFunction1(private val thisPartial: (Any?, Any?) -> Any?, private val a: Any?) :
        (Any?) -> Any? {
    override operator fun invoke(b: Any?): Any? {
        return thisPartial(a, b)
    }
}
