/*
 * Wraps a Kotlin lambda as an RxJava Action that run() invokes.
 */
package com.liulishuo.engzo.bell.business.process.activity.mppronounpractice

import io.reactivex.functions.Action

/**
 * 执行函数（会把返回值丢弃）。
 */
private class InvokeFunctionAction(private val function: () -> Any) : Action {
    override fun run() {
        function()
    }
}
