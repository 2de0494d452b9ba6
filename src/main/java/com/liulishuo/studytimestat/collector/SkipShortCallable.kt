/*
 * Result of onStop when the measured duration is under 500 ms: an empty list.
 */
package com.liulishuo.studytimestat.collector

import com.liulishuo.studytimestat.proto.StudyTimeEvent
import java.util.concurrent.Callable

internal object SkipShortCallable : Callable<List<StudyTimeEvent>> {
    override fun call(): List<StudyTimeEvent> = emptyList()
}
