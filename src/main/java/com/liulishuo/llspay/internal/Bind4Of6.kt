/*
 * Fixes the first four arguments of a six-argument function, leaving a two-argument function whose
 * call passes p1 through p4 and then p5 and p6 to f.
 */
package com.liulishuo.llspay.internal

private class Bind4Of6(
    private val f: Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val p1: Any?,
    private val p2: Any?,
    private val p3: Any?,
    private val p4: Any?) : Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p5: Any?, p6: Any?): Any? {
        return f.invoke(p1, p2, p3, p4, p5, p6)
    }

}
