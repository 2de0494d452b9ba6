/*
 * Prepares the teacher response before the base transition agent plays it. When the answer holds a
 * local Telis score report and a scorer id is set, the report is converted to feedback words and
 * their joined HTML is stored on the shared result item. The inherited uri is then pointed at a
 * timestamped TTS cache URL built from the scorer id and the spoken text. In every other case the
 * base behaviour runs unchanged.
 */
package com.liulishuo.lingodarwin.exercise.sc

import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherResponseAgent
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.data.joinScoredWords
import com.liulishuo.lingodarwin.exercise.base.data.convertToFeedbackWordsWithSC
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData
import com.liulishuo.lingodarwin.exercise.base.util.TtsCachePaths
import com.liulishuo.lingodarwin.exercise.sc.sentenceresult.SentenceResultItem
import android.net.Uri
import rx.Completable

class SentenceCompletionTtsAgent(
        private val scorerId: String?,
        activityId: String,
        lessonId: String?,
        private val teacherResponseEntity: SentenceResultItem,
        animatedView: AnimatedView?,
        audioPlayerEntity: AudioPlayerEntity?
) : TransitionContinueTeacherResponseAgent(activityId, lessonId, teacherResponseEntity, animatedView,
        audioPlayerEntity) {
    override fun buildCompletable(answerResult: AnswerResult<*>?): Completable {
        // The preparation runs lazily on subscription, and the base completable is chained after
        // it, so the updated uri is set before the base completable runs.
        return Completable.fromAction {
            val data = answerResult?.value
            if (data is ScoreEntityResultData.LocalResult && data.localReport is TelisScoreReport && scorerId != null) {
                val feedbackWordsSc = (data.localReport as TelisScoreReport).convertToFeedbackWordsWithSC()
                val score = feedbackWordsSc.joinToString(" ") {
                    if (it.prompt.isBlank()) it.word else it.prompt
                }
                ExerciseLogger.log("SentenceCompletionFragment", "sc tts scorer id: $scorerId, scorer text: $score")
                teacherResponseEntity.htmlText = joinScoredWords(feedbackWordsSc)
                val url = TtsCachePaths.buildTtsCacheUrlWithTimestamp(scorerId, score)
                ExerciseLogger.log("SentenceCompletionFragment", "sc tts url: $url")
                uri = Uri.parse(url)
            }
        }.andThen(super.buildCompletable(answerResult))
    }
}
