/*
 * Wraps a fixed value as a task whose execute ignores its Unit input and emits that value once
 * through Single.just.
 */
package com.liulishuo.lingodarwin.profile.setting

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import rx.Single

class ValueTask<T>(private val value: T) : DwTask<Unit, T>() {
    override fun execute(input: Unit): Single<T> {
        return emit(input)
    }

    fun emit(input: Unit): Single<T> {
        return Single.just(value)
    }
}
