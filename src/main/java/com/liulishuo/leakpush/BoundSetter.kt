/*
 * Fixes the second argument of a two-argument setter, which leaves a one-argument function of the
 * target.
 */
package com.liulishuo.leakpush

internal class BoundSetter(
    private val setter: (Any?, Any?) -> Any?,
    private val value: Any?
) : (Any?) -> Any? {

    override fun invoke(target: Any?): Any? {
        return setter(target, value)
    }

}
