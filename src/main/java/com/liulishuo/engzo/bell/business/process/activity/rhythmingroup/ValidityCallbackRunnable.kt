/*
 * RxJava Action that, when run, passes a validity flag fixed at construction to a callback.
 */
package com.liulishuo.engzo.bell.business.process.activity.rhythmingroup

import io.reactivex.functions.Action

internal class ValidityCallbackRunnable(
    val callback: (Boolean) -> Unit,
    val valid: Boolean
) : Action {
    override fun run() {
        this.callback.invoke(this.valid)
    }
}
