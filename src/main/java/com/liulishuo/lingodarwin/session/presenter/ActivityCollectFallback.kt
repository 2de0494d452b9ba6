/*
 * Replaces any failure of the activity collection request with an empty mutable activity list and
 * a false flag.
 */
package com.liulishuo.lingodarwin.session.presenter

import com.liulishuo.lingodarwin.session.model.ActivityCollectData
import rx.functions.Func1

internal object ActivityCollectFallback : Func1<Throwable, ActivityCollectData> {

    override fun call(t: Throwable?): ActivityCollectData = ActivityCollectData(mutableListOf(), false)
}
