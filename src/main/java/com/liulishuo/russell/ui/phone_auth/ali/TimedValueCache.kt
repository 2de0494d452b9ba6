/*
 * Caches the latest loaded value with its load timestamp. It reuses that value until staleDuration
 * has passed, and otherwise reloads.
 */
package com.liulishuo.russell.ui.phone_auth.ali

import io.reactivex.Single
import io.reactivex.schedulers.Timed
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

internal class TimedValueCache<T> {
  val timedSubject = BehaviorSubject.create<Timed<T>>()

  fun loadIfStale(staleDuration: Long, load: Single<T>): Single<Pair<Boolean, T>> {
    val current = timedSubject.value
    // Fresh check: a value stored at 10000 with staleDuration 5000 is reused up to 15000
    // inclusive. At 15001 it is reloaded.
    return if (current != null && current.time(TimeUnit.MILLISECONDS) + staleDuration >= System.currentTimeMillis()) {
      Single.just(true to current.value())
    } else {
      load.toFlowable()
          .timestamp()
          .doOnNext { timedSubject.onNext(it) }
          .firstOrError()
          .map {
            // false marks a freshly loaded value, and true marks a cached one.
            false to it.value()
          }
    }
  }
}
