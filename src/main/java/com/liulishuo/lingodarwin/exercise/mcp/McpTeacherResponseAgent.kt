/*
 * Builds the teacher response for the question: it resumes the question audio alongside the
 * response its base class builds from the last answer result, and releases the teacher audio when
 * the agent is released.
 */
package com.liulishuo.lingodarwin.exercise.mcp

import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherResponseAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import rx.Completable

class McpTeacherResponseAgent(
    activityId: String,
    subId: String?,
    optionsEntity: McpOptionsEntity,
    private val questionAudioEntity: AudioPlayerEntity?,
    animatedView: AnimatedView?,
    private val teacherAudioEntity: AudioPlayerEntity?
) : TransitionContinueTeacherResponseAgent(
    activityId,
    subId,
    optionsEntity,
    animatedView,
    teacherAudioEntity
) {

    override val name: String = "mcp_teacher_response_agent"

    /**
     * Both run at once and the merged Completable finishes when both finish; with no question
     * audio an already-complete Completable is used, so only the base response is waited on.
     */
    override fun buildCompletable(lastAnswerResult: AnswerResult<*>?): Completable {
        val continueWithAudioCompletable = questionAudioEntity?.observeResume()?.toCompletable() ?: Completable.complete()
        return continueWithAudioCompletable.mergeWith(super.buildCompletable(lastAnswerResult))
    }

    override fun release() {
        // Base release runs first, then the teacher audio entity, which was also passed to the
        // base constructor, is released here.
        super.release()
        teacherAudioEntity?.release()
    }

}
