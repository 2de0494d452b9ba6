/*
 * Adapts a Kotlin no-argument function into an RxJava Action that calls it.
 */
package com.liulishuo.engzo.bell.business.fragment

import io.reactivex.functions.Action

internal class FunctionCompletableAction(private val function: () -> Unit) : Action {
    override fun run() = function()
}
