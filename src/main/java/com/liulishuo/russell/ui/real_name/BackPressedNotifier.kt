/*
 * Forwards each invocation as one emission on the wrapped PublishSubject, which reaches only its
 * current subscribers.
 */
package com.liulishuo.russell.ui.real_name

import io.reactivex.subjects.PublishSubject

internal class BackPressedNotifier(
    private val subject: PublishSubject<kotlin.Unit>
) : (kotlin.Unit) -> kotlin.Unit {
    override fun invoke(it: kotlin.Unit) {
        subject.onNext(it)
    }
}
