/*
 * Fixes the fourth of five arguments to d; invoke's four parameters fill slots one, two, three and
 * five, in that order.
 */
package com.liulishuo.lingoweb.utils

internal class PartialFunction4(
    private val thisPartial4: (Any?, Any?, Any?, Any?, Any?) -> Any?,
    private val d: Any?
) :
        (Any?, Any?, Any?, Any?) -> Any? {
    override operator fun invoke(a: Any?, b: Any?, c: Any?, e: Any?): Any? {
        return thisPartial4(a, b, c, d, e)
    }
}
