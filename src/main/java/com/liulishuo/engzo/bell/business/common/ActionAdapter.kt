/*
 * Wraps a Kotlin lambda as an RxJava Action, running it and discarding whatever value it returns.
 */
package com.liulishuo.engzo.bell.business.common

import io.reactivex.functions.Action

internal class ActionAdapter(private val function: () -> Any) : Action {
    override fun run() {
        function()
    }
}
