/*
 * Sealed answer for a playback exercise, with three cases: EmptyState for no result, Report
 * holding the scorer report with the recording's optional file path and its storage, and Error
 * carrying the failure and a force-submit flag that defaults to false.
 */
package com.liulishuo.lingodarwin.exercise.base.entity

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AudioStorage
import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport

sealed class PlaybackResult : Answer.AnswerBase() {
    class EmptyState : PlaybackResult()

    data class Report(
        val report: EngzoScorerReport,
        val recordAudioFilePath: String?,
        val audioStorage: AudioStorage
    ) : PlaybackResult()

    data class Error(
        val throwable: Throwable,
        val isForceSubmit: Boolean = false
    ) : PlaybackResult()
}
