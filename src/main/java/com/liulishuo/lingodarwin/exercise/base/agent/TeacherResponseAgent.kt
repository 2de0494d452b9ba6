/*
 * Handles the teacher-response stage. It waits for the entity's timeout stream to complete, then
 * plays the audio player if one was given before calling finishTeacherResponse. The answer result
 * passed in is not used, and release also frees the player.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import com.liulishuo.lingodarwin.cccore.agent.chain.TeacherResponseAgent as TeacherResponseChainAgent
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.subscribePlayback

open class TeacherResponseAgent(
    /** The timeout the response waits for. */
    private val responseEntity: TimeoutSignal,
    /** Without a player, onCompleted goes straight to finishTeacherResponse. */
    private val entity: AudioPlayerEntity? = null
) : TeacherResponseChainAgent() {
    override val name: String = "common_teacher_response_agent"

    override fun onTeacherResponse(result: AnswerResult<*>?) {
        ExerciseLogger.log("CommonTeacherResponseAgent", "teacherResponse")
        responseEntity.observeTimeout().subscribe(ResponseSubscriber())
    }

    inner class ResponseSubscriber : BaseSubscriber<Boolean>() {
        /**
         * Only completion of the timeout stream starts this step; the Boolean values emitted
         * before it are ignored.
         */
        override fun onCompleted() {
            val playerEntity = entity
            if (playerEntity != null) {
                // Both callbacks given to subscribePlayback call finishTeacherResponse, so the
                // stage ends whichever one runs.
                this@TeacherResponseAgent.subscribePlayback(playerEntity, {
                    finishTeacherResponse()
                }, {
                    finishTeacherResponse()
                })
            } else {
                finishTeacherResponse()
            }
        }
    }

    override fun release() {
        super.release()
        entity?.release()
    }
}
