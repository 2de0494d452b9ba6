/*
 * Binds the first of six arguments, so invoking with five values calls f with p1 placed ahead of
 * them in order.
 */
package com.liulishuo.llspay.internal

private class Bind1Of6(
    private val f: Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val p1: Any?) : Function5<Any?, Any?, Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?): Any? {
        return f.invoke(p1, p2, p3, p4, p5, p6)
    }

}
