/*
 * Builds the teacher-response step for the text sequence exercise: after a one-second timer on the
 * computation scheduler it plays a feedback animation on the sequence view, then runs the parent's
 * completable for the same result. A correct result only relabels the submit button, while any
 * other result also animates the rows into order before relabeling.
 */
package com.liulishuo.lingodarwin.exercise.sequence

import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.center.rx.Schedulers2
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.oneShot
import com.liulishuo.lingodarwin.exercise.sequence.entity.TextSequenceView
import java.util.concurrent.TimeUnit
import rx.Completable
import rx.Observable

class TextSequenceTeacherResponseAgent(activityId: String,
                                       coreDataId: String?,
                                       private val entity: TextSequenceView,
                                       textSubmitEntity: AnimatedView,
                                       audioPlayerEntity: AudioPlayerEntity?) : TransitionContinueTeacherAgent(activityId, coreDataId, textSubmitEntity, audioPlayerEntity) {
    override val name: String
        get() = "text_sequence_teacher_response_agent"

    private fun playEntityTr(isFeedbackRight: Boolean): Observable<Boolean> =
            if (isFeedbackRight) entity.hideTextGuide()
            else entity.fadeOutTextGuide()

    override fun buildCompletable(result: AnswerResult<*>?): Completable {
        // Only AnswerResult.Correct counts as right, so a null result or any other subtype takes
        // the wrong-answer branch.
        val isFeedbackRight = result is AnswerResult.Correct<*>
        ExerciseLogger.log("TextSequenceFragment", "tr isFeedbackRight: $isFeedbackRight")
        val delay = Completable.timer(1, TimeUnit.SECONDS, Schedulers2.computation())
        val feedbackAnim = playEntityTr(isFeedbackRight).toCompletable()
        val feedback = delay.andThen(feedbackAnim.oneShot())
        // The parent's completable is chained with andThen, so it is not subscribed until both the
        // delay and the feedback animation have completed.
        return feedback.andThen(super.buildCompletable(result))
    }
}
