package com.liulishuo.lingodarwin.exercise.base.agent

import com.liulishuo.lingodarwin.cccore.agent.chain.TeacherResponseAgent as TeacherResponseChainAgent
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.subscribePlayback

/**
 * Waits for the timeout signal, then plays the teacher response audio if a player is set.
 */
open class TeacherResponseAgent : TeacherResponseChainAgent() {
    override val name: String = "common_teacher_response_agent"

    /**
     * Starts null and is never assigned here, so onCompleted goes straight to finishTeacherResponse.
     */
    private var entity: AudioPlayerEntity? = null

    /**
     * Must be set before onTeacherResponse, or access throws UninitializedPropertyAccessException.
     */
    private lateinit var responseEntity: TimeoutSignal

    override fun onTeacherResponse(result: AnswerResult<*>?) {
        ExerciseLogger.log("CommonTeacherResponseAgent", "teacherResponse")
        responseEntity.observeTimeout().subscribe(ResponseSubscriber())
    }

    inner class ResponseSubscriber : BaseSubscriber<Boolean>() {
        override fun onCompleted() {
            val playerEntity = entity
            if (playerEntity != null) {
                // Both callbacks finish the response, so a playback error still advances the
                // chain.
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
