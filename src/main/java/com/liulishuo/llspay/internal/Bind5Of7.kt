/*
 * Fixes the first five arguments of a seven-argument function, so the two-argument result calls f
 * with the five stored values, then p6 and p7, in order.
 */
package com.liulishuo.llspay.internal

private class Bind5Of7(
    private val f: Function7<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val p1: Any?,
    private val p2: Any?,
    private val p3: Any?,
    private val p4: Any?,
    private val p5: Any?) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p6: Any?, p7: Any?): Any? {
        return f.invoke(p1, p2, p3, p4, p5, p6, p7)
    }
}
