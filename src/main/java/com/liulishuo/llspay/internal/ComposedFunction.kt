package com.liulishuo.llspay.internal

/**
 * Function that applies [g] first and then [thisCompose] to its result.
 */
class ComposedFunction(private val thisCompose: (a: Any?) -> Any?,
                       private val g: (a: Any?) -> Any?) : (Any?) -> Any? {

    /**
     * Order matters: g runs first and thisCompose receives its result, so each swap changes the
     * output.
     */
    override fun invoke(state: Any?): Any? {
        return thisCompose(g(state))
    }
}
