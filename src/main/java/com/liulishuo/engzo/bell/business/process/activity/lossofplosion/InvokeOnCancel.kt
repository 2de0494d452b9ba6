/*
 * Adapts a plain lambda into an RxJava Cancellable whose cancel() just runs that lambda.
 */
package com.liulishuo.engzo.bell.business.process.activity.lossofplosion

import io.reactivex.functions.Cancellable

class InvokeOnCancel(private val action: () -> Unit) : Cancellable {
    override fun cancel() {
        action.invoke()
    }
}
