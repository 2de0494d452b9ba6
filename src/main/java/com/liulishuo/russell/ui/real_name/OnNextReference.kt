/*
 * Presents a PublishSubject<Unit> as a Kotlin function reference of arity 1, so that invoking it
 * forwards the value to the subject's onNext.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.subjects.PublishSubject
import kotlin.jvm.internal.FunctionReference

// Bound reference to the subject's onNext
internal class OnNextReference(subject: PublishSubject<Unit>) : FunctionReference(1, subject), Function1<Unit, Unit> {

    /**
     * receiver is the subject passed to the FunctionReference constructor, so this cast always
     * matches.
     */
    override fun invoke(p1: Unit) = (receiver as PublishSubject<Unit>).onNext(p1)

    override val name: String get() = "onNext"

    override fun getOwner() = PublishSubject::class

    override fun getSignature() = "onNext(Ljava/lang/Object;)V"
}
