package com.liulishuo.russell.internal

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * being notified by the subject provides thread safe, cache coherence
 *
 * when observers are changed will NOT take effect immediately
 */
internal class Subject2<T> : Observable2<T>, (T) -> Unit {
  /**
   * Serializes notifications so one finishes before the next starts.
   */
  private val dispatchLock = ReentrantLock()
  private val observersLock = ReentrantLock()

  /**
   * Immutable set replaced on each change, so a snapshot taken under the lock stays stable.
   */
  private var observers: Set<(T) -> Unit> = setOf()

  override fun subscribe(observer: (T) -> Unit): () -> Unit {
    observersLock.withLock {
      observers += observer
    }
    // The returned function unsubscribes this observer; calling it twice has no further effect.
    return {
      observersLock.withLock {
        observers -= observer
      }
    }
  }

  override fun invoke(value: T) = notifyObservers(value)

  private fun notifyObservers(value: T) {
    dispatchLock.withLock {
      // we need this lock because we don't allow concurrent iteration
      // previous notification must be done
      val observers = observersLock.withLock {
        // when iterating observers
        // we will not block on add/remove of observers
        this.observers
      }.toList()
      // Runs outside observersLock, so observers may subscribe or unsubscribe here without
      // deadlock.
      observers.forEach {
        it(value)
      }
    }
  }
}
