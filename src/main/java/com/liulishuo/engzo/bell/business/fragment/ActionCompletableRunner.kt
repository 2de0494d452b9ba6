/*
 * Adapts a Kotlin lambda into an RxJava Action, calling it on each run.
 */
package com.liulishuo.engzo.bell.business.fragment

import io.reactivex.functions.Action

class ActionCompletableRunner(private val action: () -> Unit): Action {
    override fun run() {
        action()
    }
}
