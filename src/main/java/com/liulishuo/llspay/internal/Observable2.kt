/*
 * Broadcasts each value given to invoke to all observers subscribed at that moment, and returns
 * from subscribe a function that unsubscribes. The observer set is immutable and swapped under
 * observersLock, while notifyLock lets only one notification run at a time.
 */
package com.liulishuo.llspay.internal

import java.util.concurrent.locks.ReentrantLock

class Observable2<T> : Signal<T>, (T) -> Unit {
    private val notifyLock = ReentrantLock()
    private val observersLock = ReentrantLock()

    private var observers = setOf<(T) -> Unit>()

    override fun invoke(value: T) {
        notifyLock.lock()
        try {
            // Snapshot the observers so they are called without holding observersLock.
            observersLock.lock()
            val previousObservers: List<(T) -> Unit> = observers.toList()
            observersLock.unlock()
            previousObservers.forEach {
                it.invoke(value)
            }
        } finally {
            notifyLock.unlock()
        }
    }

    override fun subscribe(observer: (T) -> Unit): () -> Unit {
        observersLock.lock()
        // A duplicate observer leaves the set unchanged, so it is notified only once.
        observers = observers.plus(observer)
        observersLock.unlock()
        return {
            observersLock.lock()
            observers = observers.minus(observer)
            observersLock.unlock()
        }
    }
}
