/*
 * Maps any Unit value to Unit, so a stream's items pass through unchanged.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.functions.Function

internal object ClickIgnorer : Function<kotlin.Unit, kotlin.Unit> {
    override fun apply(it: kotlin.Unit): kotlin.Unit {
    }
}
