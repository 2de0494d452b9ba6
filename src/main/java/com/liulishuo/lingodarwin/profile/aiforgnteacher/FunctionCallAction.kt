package com.liulishuo.lingodarwin.profile.aiforgnteacher

import rx.functions.Action0

// Adapts a Kotlin function to an Rx Action0.
class FunctionCallAction(private val callback: () -> Any) : Action0 {

    /**
     * The callback's return value is ignored, since Action0 returns nothing.
     */
    override fun call() {
        callback.invoke()
    }
}
