/*
 * Runs the recording step of a quiz. ActivityRecordProcess gets the player, recorder, recorder
 * view and process tree from a QuizUserAnswerSlice, a RecordMeta built from the quiz data, and
 * QuizActivityTag as its logger. After the base class handles a successful result,
 * startInterruptibly is called.
 */
package com.liulishuo.engzo.bell.business.process.activity.quiz

import com.liulishuo.engzo.bell.business.logging.QuizActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.QuizData
import com.liulishuo.engzo.bell.business.process.ActivityRecordProcess
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2

class QuizUserAnswerProcess(data: QuizData,
                            slice: QuizUserAnswerSlice) : ActivityRecordProcess(data,
        slice.player,
        slice.recorder,
        RecordMeta(data.spokenText,
                data.activityType,
                data.activityId,
                data.scorerUrl,
                data.segmentType,
                data.lessonId,
                data.audioId,
                data.richText),
        QuizActivityTag,
        slice.bellAIRecorderView,
        slice.processTree) {
    val quizData: QuizData = data

    /**
     * Adding the type and the activity id keeps ids distinct across quiz activities.
     */
    override val id: String = "QuizUserAnswerProcess_${quizData.activityType}_${quizData.activityId}"

    override fun handleProcessSuccess2(meta: RecordMeta, result: RecordResult2) {
        super.handleProcessSuccess2(meta, result)

        startInterruptibly()
    }
}
