/*
 * Runs the teacher-response step after an answer: it plays the user's recorded audio and then the
 * transition audio, while a "next" view lets the learner skip ahead. onTeacherResponse subscribes
 * to the Completable from buildCompletable, which subclasses may extend, and calls
 * finishTeacherResponse when it completes. Playback errors are logged and turned into streams that
 * never complete, so a failed clip never ends the step on its own.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import android.net.Uri
import com.liulishuo.lingodarwin.cccore.answer.AnswerResult
import com.liulishuo.lingodarwin.cccore.agent.chain.TeacherResponseAgent as TransitionChainAgent
import com.liulishuo.lingodarwin.cccore.builder.UmsEventListener
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.entity.AnimatedView
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.ScoreEntityResultData
import com.liulishuo.lingodarwin.exercise.base.entity.oneShot
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import rx.Completable

open class TransitionContinueTeacherAgent(
    private val activityId: String,
    var uri: Uri?,
    private val textSubmitEntity: AnimatedView?,
    private val trAudioPlayerEntity: AudioPlayerEntity?
) : TransitionChainAgent() {
    override val name = "no_transition_continue_teacher_agent"

    /**
     * Parses a string uri; a null string gives a null uri, which makes playTrAudio complete
     * without playing anything.
     */
    constructor(activityId: String, uri: String?, textSubmitEntity: AnimatedView?, trAudioPlayerEntity: AudioPlayerEntity?) : this(activityId, uri?.run(Uri::parse), textSubmitEntity, trAudioPlayerEntity)

    override fun release() {
        super.release()
        trAudioPlayerEntity?.release()
    }

    override fun onTeacherResponse(answerResult: AnswerResult<*>?) {
        subscribeCompletable(buildCompletable(answerResult), object : ActionSubscriber() {
            override fun onCompleted() {
                super.onCompleted()
                finishTeacherResponse()
            }
        })
    }

    /**
     * Cases: with both a view and a player, the tap races the audio chain; with only a view, it
     * races never; with only a player, the step waits for the audio; with neither, it completes at
     * once.
     */
    open fun buildCompletable(answerResult: AnswerResult<*>?): Completable {
        val teacherTextCompletable =
            if (textSubmitEntity != null) {
                // The view is configured only on subscription; mergeWith completes only after both
                // the tap emitter and the observePause stream (through oneShot) have completed.
                Completable.fromEmitter {
                    with(textSubmitEntity) {
                        setEnabled(true)
                        setText(ExerciseResources.string.next)
                        setOnClickListener { view ->
                            if (trAudioPlayerEntity != null) {
                                // The skip event is sent only when a transition player exists,
                                // since only then is there audio to skip.
                                UmsEventListener.send(
                                    "skip_tr",
                                    mapOf("activity_id" to activityId)
                                )
                            }
                            it.onCompleted()
                            BehaviorTracker.trackClick(view)
                        }
                        Unit
                    }
                }.mergeWith(textSubmitEntity.observePause().toCompletable().oneShot())
            } else if (trAudioPlayerEntity != null) {
                // With no "next" view, the audio playback alone decides when to finish.
                Completable.never()
            } else {
                Completable.complete()
            }

        val teacherTrCompletable =
            if (trAudioPlayerEntity != null) {
                // The user's recording plays first, and the transition audio starts only after it
                // completes; both are deferred, so nothing plays until amb subscribes.
                buildUserAudioCompletable(trAudioPlayerEntity, answerResult)
                    .andThen(playTrAudio(trAudioPlayerEntity))
            } else {
                // Without a player this side never completes, so the text side alone decides amb.
                Completable.never()
            }
        // Whichever finishes first: the tap on "next" or the audio playback
        return Completable.amb(teacherTextCompletable, teacherTrCompletable)
    }

    private fun buildUserAudioCompletable(trAudioPlayerEntity: AudioPlayerEntity, answerResult: AnswerResult<*>?): Completable {
        // Only a ScoreEntityResultData result supplies a user audio URL, taken from its label; any
        // other value or a null result completes at once.
        val userAudioUrl = when (val data = answerResult?.value) {
            is ScoreEntityResultData -> data.label
            else -> null
        }

        return userAudioUrl?.run {
            Completable.defer {
                // The URL is assigned inside defer, at subscription, just before play2 uses it.
                trAudioPlayerEntity.url = this
                trAudioPlayerEntity.play2()
                    .onErrorResumeNext {
                        ExerciseLogger.error(name, it, "Failed to play user audio")
                        Completable.never()
                    }
            }
        } ?: Completable.complete()
    }

    open fun playTrAudio(trAudioPlayerEntity: AudioPlayerEntity): Completable {
        return Completable.defer {
            // uri is read on subscription, so a change made after buildCompletable still takes
            // effect; a null uri completes immediately.
            uri?.let { trAudioUri ->
                Completable.defer {
                    trAudioPlayerEntity.uri = trAudioUri
                    trAudioPlayerEntity.play2()
                        .onErrorResumeNext {
                            ExerciseLogger.error(name, it, "Failed to play tr audio")
                            Completable.never()
                        }
                }
            } ?: Completable.complete()
        }
    }
}
