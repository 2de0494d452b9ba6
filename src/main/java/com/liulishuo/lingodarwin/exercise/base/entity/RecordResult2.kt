/*
 * Represents the outcome of one recording attempt as a closed set of answers: a scored report with
 * its audio location, an error with an optional force-submit flag, or an empty result, which
 * RecordScorerEntity sends on cancellation.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import com.liulishuo.lingodarwin.cccore.answer.Answer.AnswerBase
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.scorer.model.LocalScorerMetaData
import com.liulishuo.lingodarwin.scorer.model.LocalScorerReport

sealed class RecordResult2 : AnswerBase() {

    data class ReportResult(val scoreMetaData: LocalScorerMetaData?, val report: LocalScorerReport, val recordAudioFilePath: String?, val audioStorage: AudioStorage) : RecordResult2() {
        override fun toString(): String {
            return "Report(scoreMetaData=$scoreMetaData, report=$report, recordAudioFilePath=$recordAudioFilePath, audioStorage=$audioStorage)"
        }
    }

    data class ErrorResult(val throwable: Throwable, val isForceSubmit: Boolean = false) : RecordResult2() {
        override fun toString(): String {
            return "Error(throwable=$throwable, isForceSubmit=$isForceSubmit)"
        }
    }

    /**
     * This is a plain class, not a data class or object, so each instance is distinct and two
     * instances are never equal.
     */
    class EmptyResult : RecordResult2()
}
