/*
 * Maps any Throwable, including null, to a null Void, discarding the error.
 */
package com.liulishuo.lingodarwin.roadmap

import rx.functions.Func1

private object IgnoreErrorFunc4 : Func1<Throwable, Void> {
    override fun call(e: Throwable?): Void? = ignoreError(e)

    fun ignoreError(e: Throwable?): Void? = null
}
