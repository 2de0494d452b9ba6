/*
 * Wraps a PublishSubject<Unit> as a function value, so that calling it emits on the subject.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.subjects.PublishSubject

import kotlin.jvm.internal.FunctionReference

internal class OnNextReference(subject: PublishSubject<Unit>) : Function1<Unit, Unit>, FunctionReference(1, subject, PublishSubject::class.java, "onNext", "onNext(Ljava/lang/Object;)V", 0) {
  /**
   * Forwards the argument to the subject held as receiver.
   */
  override fun invoke(p1: Unit) {
    (receiver as PublishSubject<Unit>).onNext(p1)
  }
}
