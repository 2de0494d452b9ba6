/*
 * Extends the transition teacher-response agent so the inherited feedback runs only after the
 * question audio's resume stream has finished. It also frees the last-answer player on release,
 * which the parent receives too.
 */
package com.liulishuo.lingodarwin.exercise.legacy.mcp

import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.exercise.base.agent.TransitionContinueTeacherResponseAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.oneShot
import rx.Completable

/**
 * 用于跟随答题结果，展示反馈内容
 */
class LegacyMcpTeacherResponseAgent(
    activityId: String,
    sessionId: String?,
    pictureEntity: PictureOptionsEntity,
    private val questionAudioEntity: AudioPlayerEntity,
    ai: AnimatedView?,
    private val lastAnswerEntity: AudioPlayerEntity?
) : TransitionContinueTeacherResponseAgent(activityId, sessionId, pictureEntity, ai, lastAnswerEntity) {

    override val name: String
        get() = "legacy_mcp_teacher_response_agent"

    override fun buildCompletable(result: AnswerResult<*>?): Completable {
        // 先收起题目音频，再执行父类的反馈
        val questionPlayDone = questionAudioEntity.observeResume().toCompletable().oneShot()

        // andThen subscribes the parent's completable only after questionPlayDone completes; if
        // questionPlayDone errors, the parent's feedback is never subscribed.
        return questionPlayDone.andThen(super.buildCompletable(result))
    }

    override fun release() {
        super.release()

        // The safe call skips this step when no last-answer player was given; it runs after the
        // parent's release.
        lastAnswerEntity?.release()
    }
}
