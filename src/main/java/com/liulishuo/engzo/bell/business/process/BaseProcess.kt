/*
 * Process base whose start schedules onProcessStart through an immediately completing
 * interruptible subscription; by default that calls onFinish2, which calls startInterruptibly, and
 * subclasses override either step.
 */
package com.liulishuo.engzo.bell.business.process

import com.liulishuo.engzo.bell.core.process.InterruptibleProcess
import io.reactivex.Completable
import io.reactivex.functions.Action

abstract class BaseProcess : InterruptibleProcess(), ProcessCallback {
    override fun onFinish2() {
        startInterruptibly()
    }

    open fun onProcessStart() {
        onFinish2()
    }

    override fun onStart() {
        super.onStart()
        subscribeInterruptibleOnComplete(Completable.complete(), Action { onProcessStart() })
    }
}
