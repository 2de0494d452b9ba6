/*
 * Adapts a Kotlin lambda to RxJava's Cancellable, running it on cancel.
 */
package com.liulishuo.engzo.bell.business.common

import io.reactivex.functions.Cancellable

internal class CancellableAction(private val action: () -> Unit): Cancellable {

    override fun cancel() {
        action()
    }

}
