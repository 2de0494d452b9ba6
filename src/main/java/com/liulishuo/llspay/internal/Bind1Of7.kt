/*
 * Wraps a seven-argument function with its first argument fixed, so each six-argument call
 * forwards p1 and then p2 through p7 unchanged.
 */
package com.liulishuo.llspay.internal

private class Bind1Of7(
    private val f: Function7<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val p1: Any?) : Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?, p7: Any?): Any? {
        return f.invoke(p1, p2, p3, p4, p5, p6, p7)
    }
}
