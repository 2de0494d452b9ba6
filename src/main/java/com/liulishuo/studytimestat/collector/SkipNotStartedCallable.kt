/*
 * Result of onStop without a prior onStart: an empty list, with nothing stored or uploaded.
 */
package com.liulishuo.studytimestat.collector

import com.liulishuo.studytimestat.proto.StudyTimeEvent
import java.util.concurrent.Callable

internal object SkipNotStartedCallable : Callable<List<StudyTimeEvent>> {
    override fun call(): List<StudyTimeEvent> = emptyList()
}
