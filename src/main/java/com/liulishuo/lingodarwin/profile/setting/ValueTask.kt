package com.liulishuo.lingodarwin.profile.setting

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import rx.Single

/**
 * Puts a fixed value at the head of a task chain; the Unit input is ignored.
 */
class ValueTask<out T>(private val value: T) : DwTask() {
    override fun execute(input: Any): Single<*> {
        return emit(input as Unit)
    }

    fun emit(input: Unit): Single<@UnsafeVariance T> {
        return Single.just(value)
    }
}
