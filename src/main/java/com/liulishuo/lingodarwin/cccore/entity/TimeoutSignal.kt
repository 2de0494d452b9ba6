package com.liulishuo.lingodarwin.cccore.entity

import rx.Observable

/**
 * The teacher's response on an exercise's screen: observeTimeout shows it and completes once it
 * is shown.
 */
interface TimeoutSignal {

    fun observeTimeout(): Observable<Boolean>
}
