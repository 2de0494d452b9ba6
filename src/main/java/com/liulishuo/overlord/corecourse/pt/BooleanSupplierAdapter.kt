/*
 * Wraps a Kotlin function as an RxJava BooleanSupplier by casting the function's result to
 * Boolean.
 */
package com.liulishuo.overlord.corecourse.pt

import io.reactivex.functions.BooleanSupplier

private class BooleanSupplierAdapter(private val function: () -> Any?) : BooleanSupplier {
    override fun getAsBoolean(): Boolean {
        // Throws if the function returns null or a non-Boolean value.
        return function() as Boolean
    }
}
