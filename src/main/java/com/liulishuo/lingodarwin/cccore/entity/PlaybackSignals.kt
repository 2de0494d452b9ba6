package com.liulishuo.lingodarwin.cccore.entity

import rx.Observable

/**
 * A part of an exercise's screen that the show step shows (observePause) and hides again
 * (observeResume); each completes once the part has done so.
 */
interface PlaybackSignals {

    fun observePause(): Observable<Boolean>

    fun observeResume(): Observable<Boolean>
}
