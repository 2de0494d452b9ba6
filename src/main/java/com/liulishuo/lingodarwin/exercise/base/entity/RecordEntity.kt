package com.liulishuo.lingodarwin.exercise.base.entity

import com.liulishuo.lingodarwin.scorer.model.RecordResult

/**
 * An answer area that records the learner: others follow its recordings through [RecordListener].
 */
interface RecordEntity {

    fun addRecordListener(listener: RecordListener)

    /** Both calls come on the main thread; the default bodies do nothing. */
    interface RecordListener {
        /** A recording began; [gesture] is true when the learner started it by tapping the record control. */
        fun onRecordStart(gesture: Boolean) {}

        /** The recording ended ([error] when the recorder failed); scoring follows. */
        fun onRecordStop(error: Throwable?, result: RecordResult) {}
    }
}
