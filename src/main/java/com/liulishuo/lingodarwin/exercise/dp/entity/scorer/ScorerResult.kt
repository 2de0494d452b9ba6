/*
 * Models the states of one scoring attempt as an answer: not started, idle, a finished report with
 * its stored audio, or an error. The base holds a mutable audioId that no subclass includes in
 * equals or hashCode. Initial and Idle do not override equals, so two instances are equal only if
 * they are the same object.
 */
package com.liulishuo.lingodarwin.exercise.dp.entity.scorer

import com.liulishuo.lingodarwin.cccore.answer.Answer.AnswerBase
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.exercise.base.entity.Outcomes as AudioScorerData
import com.liulishuo.lingodarwin.scorer.model.LocalScorerReport

sealed class ScorerResult(var audioId: String? = null) : AnswerBase() {

    class Initial : ScorerResult()

    /**
     * Two reports are equal when their score report, storage and scorer data match, whatever their
     * audioId.
     */
    class Report(
            val scoreReport: LocalScorerReport,
            val storage: AudioStorage,
            val audioScorerData: AudioScorerData?
    ) : ScorerResult() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is Report) return false

            return scoreReport == other.scoreReport
                    && storage == other.storage
                    && audioScorerData == other.audioScorerData
        }

        override fun hashCode(): Int {
            var result = scoreReport.hashCode()
            result = 31 * result + storage.hashCode()
            // Missing scorer data hashes to 0, which keeps hashCode consistent with equals on
            // null.
            result = 31 * result + (audioScorerData?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Report(scoreReport=$scoreReport, storage=$storage, audioScorerData=$audioScorerData)"
        }
    }

    class Idle : ScorerResult()

    /**
     * isForceSubmit defaults to false and takes part in equality.
     */
    class Error(
            val throwable: Throwable,
            val isForceSubmit: Boolean = false
    ) : ScorerResult() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is Error) return false

            // This relies on the throwable's equals, which for Throwable is identity unless a
            // subclass overrides it.
            return throwable == other.throwable
                    && isForceSubmit == other.isForceSubmit
        }

        override fun hashCode(): Int {
            return (31 * throwable.hashCode()) + (if (isForceSubmit) 1 else 0)
        }

        override fun toString(): String {
            return "Error(throwable=$throwable, isForceSubmit=$isForceSubmit)"
        }
    }
}
