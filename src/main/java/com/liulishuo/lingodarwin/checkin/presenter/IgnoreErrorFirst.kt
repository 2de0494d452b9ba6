/*
 * Turns any error into a null value, so the stream emits null instead.
 */
package com.liulishuo.lingodarwin.checkin.presenter

import rx.functions.Func1

internal object IgnoreErrorFirst : Func1<Throwable, Nothing?> {
    override fun call(throwable: Throwable): Nothing? {
        return null
    }
}
