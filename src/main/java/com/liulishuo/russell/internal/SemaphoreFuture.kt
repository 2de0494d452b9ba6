/*
 * Implements a Future whose outcome is an Either stored in state: a Right makes get return the
 * value, and a Left makes it throw the held Throwable. State starts as Pending. A ResultSetter
 * writes the outcome under lock and releases doneSignal to wake blocked getters. cancel replaces
 * Pending with the StateMarker instance instead.
 */
package com.liulishuo.russell.internal

import java.util.concurrent.Future
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

internal class SemaphoreFuture : Future<Any?> {

  internal val lock = Any()

  internal val doneSignal = Semaphore(0)

  @Volatile
  internal var state: Any?= Pending()

  override fun isDone(): Boolean {
    return synchronized(lock) {
      // A cancelled future also counts as done, because the marker is a StateMarker.
      state.let { it is Either<*, *> || it is StateMarker }
    }
  }

  override fun get(): Any? {
    synchronized(lock) {
      val tmp = state
      if (tmp is Right<*>) {
        return tmp.value
      } else if (tmp is Left<*>) {
        throw tmp.value as Throwable
      }
    }

    // The fast path above misses only while unsettled, so this call blocks until a permit arrives;
    // the state is then read again.
    doneSignal.acquire()
    synchronized(lock) {
      val tmp = state
      if (tmp is Right<*>) {
        return tmp.value
      } else if (tmp is Left<*>) {
        throw tmp.value as Throwable
      } else {
        throw IllegalStateException("contract broken, final state is $state")
      }
    }
  }

  override fun get(timeout: Long, unit: TimeUnit): Any? {
    synchronized(lock) {
      val tmp = state
      if (tmp is Right<*>) {
        return tmp.value
      } else if (tmp is Left<*>) {
        throw tmp.value as Throwable
      }
    }

    // A false result means no outcome was stored before the timeout ran out.
    if (!doneSignal.tryAcquire(timeout, unit)) {
      throw TimeoutException("time out when getting from future")
    } else {
      synchronized(lock) {
        val tmp = state
        if (tmp is Right<*>) {
          return tmp.value
        } else if (tmp is Left<*>) {
          throw tmp.value as Throwable
        } else {
          throw IllegalStateException("contract broken, final state is $state")
        }
      }
    }
  }

  override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
    // The volatile read skips the lock once settled; the recheck under lock stops cancel from
    // overwriting a result set concurrently.
    if (state is Pending) {
      synchronized(lock) {
        state.let {
          if (it is Pending) {
            // Any Pending callback runs under the lock, before the marker is stored.
            it.callback?.invoke()
            state = StateMarker.INSTANCE
            return true
          } else {
            return false
          }
        }
      }
    } else {
      return false
    }
  }

  override fun isCancelled(): Boolean {
    return synchronized(lock) {
      state == StateMarker.INSTANCE
    }
  }
}
