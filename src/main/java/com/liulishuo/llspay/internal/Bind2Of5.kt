/*
 * Fixes the first two of five arguments, giving a three-argument function that calls f with p1 and
 * p2, then the call's arguments.
 */
package com.liulishuo.llspay.internal

private class Bind2Of5(
    private val f: Function5<Any?, Any?, Any?, Any?, Any?, Any?>,
    private val p1: Any?,
    private val p2: Any?) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p3: Any?, p4: Any?, p5: Any?): Any? {
        return f.invoke(p1, p2, p3, p4, p5)
    }

}
