/*
 * Points the inherited teacher-response playback at a TTS cache URL built from the scored words
 * before that playback runs. buildCompletable runs a synchronous action first, then chains
 * super.buildCompletable, so the uri is set before the base agent uses it. The uri changes only
 * when the result value is a ScoreEntityResultData.LocalResult whose localReport is a
 * TelisScoreReport and scorerId is non-null. Otherwise the uri stays as it was.
 */
package com.liulishuo.lingodarwin.exercise.sqa

import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherResponseAgent
import com.liulishuo.lingodarwin.exercise.base.data.TelisScoreReport
import com.liulishuo.lingodarwin.exercise.base.data.convertToFeedbackWordsWithSQA
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData
import com.liulishuo.lingodarwin.exercise.base.util.TtsCachePaths
import android.net.Uri
import rx.Completable

class ScorerTtsAgent(
    private val scorerId: String?,
    activityId: String,
    text: String?,
    teacherResponseEntity: TimeoutSignal,
    animatedView: AnimatedView?,
    audioPlayerEntity: AudioPlayerEntity?
) : TransitionContinueTeacherResponseAgent(activityId, text, teacherResponseEntity, animatedView, audioPlayerEntity) {
    override fun buildCompletable(answerResult: AnswerResult<*>?): Completable {
        return Completable.fromAction {
            (answerResult?.value as? ScoreEntityResultData.LocalResult)?.let {
                // Returning null here skips the apply block, leaving the uri unchanged for other
                // result types or a null scorerId.
                if (it.localReport is TelisScoreReport && scorerId != null) {
                    it
                } else {
                    null
                }
            }?.apply {
                // Each word contributes its prompt, or its word when the prompt is blank; for
                // example, prompts "This" and "" with words "This" and "is" give "This is".
                val content = (this.localReport as TelisScoreReport).convertToFeedbackWordsWithSQA().joinToString(" ") { word ->
                    if (word.prompt.isBlank()) word.word else word.prompt
                }
                ExerciseLogger.log("SpeakingQAFragment", "speaking qa tts scorer id: $scorerId, scorer text: $content")
                // scorerId is a val already checked non-null in the filter above, so the !! cannot
                // fail at this point.
                val url = TtsCachePaths.buildTtsCacheUrlWithTimestamp(scorerId!!, content)
                ExerciseLogger.log("SpeakingQAFragment", "speaking qa tts url: $url")
                this@ScorerTtsAgent.uri = Uri.parse(url)
            }
        }.andThen(super.buildCompletable(answerResult))
    }
}
