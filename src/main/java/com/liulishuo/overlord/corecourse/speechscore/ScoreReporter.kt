/*
 * Listens for scoring results and passes each successful sentence score, its detail scores and the
 * playback file path to WrongQuestionCollector. Each call is tagged with the lesson type, question
 * path, audio id and activity id given when the reporter was created.
 */
package com.liulishuo.overlord.corecourse.speechscore

import android.content.Context
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.recorder.base.SimpleProcessListener
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult
import com.liulishuo.overlord.corecourse.constant.CCKey
import com.liulishuo.overlord.corecourse.mgr.WrongQuestionCollector

class ScoreReporter(
    context: Context,
    ums: UmsActionHost,
    private val lessonType: CCKey.LessonType,
    private val questionPath: String,
    private val audioId: String,
    private val activityId: String
) : SimpleProcessListener<SentenceMeta, ScorerProcessResult>(context, ums) {

    override fun onProcessSuccess(meta: SentenceMeta, result: ScorerProcessResult) {
        // Base handling runs first, then the score, its word detail and the user's playback audio
        // are recorded for wrong-question collection.
        super.onProcessSuccess(meta, result)
        val report = result.report
        val score = report.score

        // Between calls, only the score, detail score and playback path change, and the other four
        // arguments stay the same for the life of the instance.
        WrongQuestionCollector.getInstance().collectSentence(
            lessonType,
            audioId,
            questionPath,
            score,
            report.detailScore,
            result.playbackFilePath,
            activityId
        )
    }
}
