/*
 * Wraps a Kotlin function as an RxJava Consumer and discards whatever the function returns.
 */
package com.liulishuo.overlord.corecourse.pt

import io.reactivex.functions.Consumer

private class ConsumerAdapter(private val consumer: (Any?) -> Any?) : Consumer<Any?> {
    override fun accept(o: Any?) {
        consumer(o)
    }
}
