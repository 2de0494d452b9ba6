package com.liulishuo.lingodarwin.exercise.base.entity

import com.liulishuo.lingodarwin.scorer.model.EngzoScorerReport

/**
 * The outcome of one recording of a scorer area: the scorer's report, a failure, or a recording
 * that was cancelled (by the user, an interruption or the screen going away).
 */
sealed class ScorerAnswer {
    class Success(val report: EngzoScorerReport) : ScorerAnswer() {
        override fun toString() = "Success(overall=${report.overall})"
    }

    class Error(val throwable: Throwable) : ScorerAnswer() {
        override fun toString() = "Error($throwable)"
    }

    object Cancel : ScorerAnswer() {
        override fun toString() = "Cancel"
    }
}
