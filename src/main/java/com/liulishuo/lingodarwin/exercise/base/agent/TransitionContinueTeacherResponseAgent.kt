/*
 * Makes the whole teacher-response step wait for the teacher response entity's timeout signal
 * before the parent's tap-or-audio race begins. Its onTeacherResponse repeats the parent's: it
 * subscribes to the built Completable and calls finishTeacherResponse when it completes.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import android.net.Uri
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.entity.TimeoutSignal
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.oneShot
import rx.Completable

open class TransitionContinueTeacherResponseAgent(
    uri: Uri?, activityId: String,
    private val teacherResponseEntity: TimeoutSignal,
    textSubmitEntity: AnimatedView?,
    trAudioPlayerEntity: AudioPlayerEntity?
) : TransitionContinueTeacherAgent(activityId, uri, textSubmitEntity, trAudioPlayerEntity) {

    override val name = "transition_continue_teacher_response_agent"

    /**
     * The primary constructor takes uri first, unlike the parent's; this one keeps activityId
     * first and parses the string uri.
     */
    constructor(activityId: String, uri: String?, teacherResponseEntity: TimeoutSignal, textSubmitEntity: AnimatedView?, trAudioPlayerEntity: AudioPlayerEntity?) : this(uri?.run(Uri::parse), activityId, teacherResponseEntity, textSubmitEntity, trAudioPlayerEntity)

    override fun onTeacherResponse(answerResult: AnswerResult<*>?) {
        subscribeCompletable(buildCompletable(answerResult), object : ActionSubscriber() {
            override fun onCompleted() {
                super.onCompleted()
                finishTeacherResponse()
            }
        })
    }

    /**
     * super.buildCompletable is called right away, but the view setup and audio inside it run only
     * after the timeout completes.
     */
    override fun buildCompletable(answerResult: AnswerResult<*>?): Completable {
        return teacherResponseEntity.observeTimeout().toCompletable()
            .oneShot().andThen(super.buildCompletable(answerResult))
    }
}
