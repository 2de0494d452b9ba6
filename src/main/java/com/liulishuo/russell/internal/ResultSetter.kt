/*
 * Settles a SemaphoreFuture once: the first Either stored while Pending wins, later ones are
 * dropped, and doneSignal permits wake waiters.
 */
package com.liulishuo.russell.internal

internal class ResultSetter(private val owner: SemaphoreFuture) : Function1<Either<Any?, Any?>, Unit> {
  override fun invoke(it: Either<Any?, Any?>) {
    if (owner.state is Pending) {
      synchronized(owner.lock) {
        if (owner.state is Pending) {
          owner.state = it
          owner.doneSignal.release(Int.MAX_VALUE) // TODO avoid int max
        }
      }
    }
  }
}
