package com.liulishuo.lingodarwin.exercise.choosewords

import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.WordsStemSubmitController
import rx.Completable

class ChooseAllWordsTeacherResponseAgent(
    activityId: String,
    questionAudio: String?,
    private val entity: WordsStemSubmitController,
    textSubmitEntity: AnimatedView
) : TransitionContinueTeacherAgent(
    activityId, questionAudio, textSubmitEntity, null
) {

    /**
     * The translation is shown first, flagged by whether the last answer was correct. The parent's
     * transition starts only after revealQuestion completes, and does not run if it errors.
     */
    override fun buildCompletable(lastAnswerResult: AnswerResult<*>?): Completable {
        return entity
            .revealQuestion(lastAnswerResult is AnswerResult.Correct<*>)
            .toCompletable()
            .andThen(super.buildCompletable(lastAnswerResult))
    }

    override val name: String
        get() = "choose_all_words_teacher_response_agent"
}
