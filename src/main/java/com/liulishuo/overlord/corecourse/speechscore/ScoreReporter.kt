package com.liulishuo.overlord.corecourse.speechscore

import android.content.Context
import com.liulishuo.lingodarwin.center.base.tracking.UmsActionHost
import com.liulishuo.lingodarwin.center.recorder.base.BaseReporter
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerResult
import com.liulishuo.overlord.corecourse.constant.CCKey
import com.liulishuo.overlord.corecourse.mgr.WrongQuestionCollector

/**
 * Reporter that, besides the base reporting, hands each sentence score to the wrong-question
 * collector with this lesson's identifiers.
 */
class ScoreReporter(
    context: Context,
    ums: UmsActionHost,
    private val lessonType: CCKey.LessonType,
    private val questionPath: String,
    private val audioId: String,
    private val activityId: String
) : BaseReporter<SentenceMeta, ScorerResult>(context, ums) {

    override fun onScoreResult(meta: SentenceMeta, result: ScorerResult) {
        // Base handling runs first, then the score and recognized text are recorded for
        // wrong-question collection.
        super.onScoreResult(meta, result)
        val report = result.report
        val score = report.score

        WrongQuestionCollector.getInstance().collectSentence(
            lessonType,
            audioId,
            questionPath,
            score,
            report.recognizedText,
            result.audioUrl,
            activityId
        )
    }
}
