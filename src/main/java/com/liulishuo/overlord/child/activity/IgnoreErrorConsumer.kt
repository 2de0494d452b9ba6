/*
 * Error consumer that discards every throwable without logging it.
 */
package com.liulishuo.overlord.child.activity

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        // ignore
    }
}
