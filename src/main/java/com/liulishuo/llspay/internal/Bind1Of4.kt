/*
 * Fixes the first of four arguments, giving a three-argument function that forwards the stored
 * value first.
 */
package com.liulishuo.llspay.internal

private class Bind1Of4(
    private val f: Function4<Any?, Any?, Any?, Any?, Any?>,
    private val p1: Any?) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p2: Any?, p3: Any?, p4: Any?): Any? {
        return f.invoke(p1, p2, p3, p4)
    }
}
