/*
 * Rx adapter that casts each emitted value to Long and passes it to the countdown tick handler.
 */
package com.liulishuo.lingodarwin.roadmap.activity

import rx.functions.Action1

internal class TickAction(private val handler: CountDownTickHandler) : Action1<Any?> {

    override fun call(elapsed: Any?) {
        onTick(elapsed as Long)
    }

    fun onTick(elapsed: Long) {
        handler(elapsed)
    }
}
