/*
 * Binds three of seven arguments, producing a four-argument function; each call forwards the
 * stored p1 to p3, followed by p4 to p7, unchanged to f.
 */
package com.liulishuo.llspay.internal

private class Bind3Of7(
    private val f: Function7<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val p1: Any?,
    private val p2: Any?,
    private val p3: Any?) : Function4<Any?, Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p4: Any?, p5: Any?, p6: Any?, p7: Any?): Any? {
        return f.invoke(p1, p2, p3, p4, p5, p6, p7)
    }

}
