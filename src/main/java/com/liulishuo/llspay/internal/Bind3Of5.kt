/*
 * Fixes the first three of five arguments, so the two-argument result calls f with p1, p2 and p3,
 * then p4 and p5.
 */
package com.liulishuo.llspay.internal

private class Bind3Of5(
    private val f: Function5<Any?, Any?, Any?, Any?, Any?, Any?>,
    private val p1: Any?,
    private val p2: Any?,
    private val p3: Any?) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p4: Any?, p5: Any?): Any? {
        return f.invoke(p1, p2, p3, p4, p5)
    }

}
