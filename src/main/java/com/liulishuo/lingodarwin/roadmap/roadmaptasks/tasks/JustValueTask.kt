/*
 * Ignores its Unit input and emits, on every execute, the value given at construction.
 */
package com.liulishuo.lingodarwin.roadmap.roadmaptasks.tasks

import com.liulishuo.lingodarwin.center.dwtask.DwTask
import rx.Single

class JustValueTask<T>(private val value: T) : DwTask<Unit, T>() {
    override fun execute(data: Unit): Single<T> {
        return Single.just(value)
    }
}
