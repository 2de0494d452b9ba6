/*
 * Subscriber that runs an optional callback after the base completion handling.
 */
package com.liulishuo.lingodarwin.cccore.agent

import com.liulishuo.lingodarwin.center.base.ActionSubscriber

class CompletableCallbackSubscriber(private val callback: (() -> Unit)?) : ActionSubscriber() {

    override fun onCompleted() {
        super.onCompleted()
        callback?.invoke()
    }

}
