/*
 * Answering stage driven by an audio scorer, with an optional feedback audio player. Answer start
 * pauses the scorer and then shows its loading state, and answer stop empties it and then resumes
 * it. The paused flag links onPause and onResume: onPause records whether the scorer cannot start
 * recording or is retrying, and only then does onResume restart scorer playback. The init block
 * installs a record listener on the scorer. When recording is about to start, the listener merges
 * the feedback player's resume and stop and posts a finished status. When recording has started,
 * it reports the outcome as a UMS event.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import com.liulishuo.lingodarwin.cccore.builder.ToggleBuilder
import com.liulishuo.lingodarwin.cccore.builder.UmsEventListener
import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.center.ex.retryByTrigger
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.BaseAudioScorerAreaEntity
import rx.Completable
import rx.Observable

open class LingoScorerAnswerAgent(
    scorer: BaseAudioScorerAreaEntity<*>,
    feedbackEntity: AudioPlayerEntity?,
    soundEffectManager: SoundEffectManager?
) :
    AnsweringAgent(scorer, soundEffectManager) {
    /**
     * Set in the init block from the constructor arguments. The superclass also receives scorer
     * and soundEffectManager.
     */
    private val scorerEntity: BaseAudioScorerAreaEntity<*>
    private val feedbackEntity: AudioPlayerEntity?
    private val soundEffectManager: SoundEffectManager?

    override val name = "lingo_scorer_common_answer_agent"
    private var paused = false
    override fun onAnswerStart() {
        ExerciseLogger.debug("LingoScorerAnswerAgent", "startAnswering")
        scorerEntity.observePause()
            .toCompletable()
            .andThen(scorerEntity.observeLoading())
            .subscribe(CallbackSubscriber {})
    }

    override fun onAnswerStop() {
        ExerciseLogger.debug("LingoScorerAnswerAgent", "stopAnswering")
        val sentenceScorerCompletable =
            scorerEntity.observeEmpty().toCompletable().andThen(scorerEntity.observeResume().toCompletable())

        sentenceScorerCompletable.retryByTrigger()
    }

    override fun onPause() {
        ExerciseLogger.debug("LingoScorerAnswerAgent", "onPause")
        // For example, a scorer that can start recording and is not retrying gives false, so the
        // next onResume does nothing.
        paused = !scorerEntity.canStartRecording() || scorerEntity.isRetrying()

        scorerEntity.pauseAsync()
            .retryByTrigger()
    }

    override fun onResume() {
        ExerciseLogger.debug("LingoScorerAnswerAgent", "onResume")
        if (paused) {
            // With paused set, the feedback player is paused and scorer playback restarts. A null
            // feedbackEntity skips only the pause.
            feedbackEntity?.observePause()
                ?.subscribeWithLog()
            scorerEntity.playAsync().retryByTrigger()
        }
    }

    protected fun isPaused(): Boolean {
        return paused
    }

    init {
        this.scorerEntity = scorer
        this.feedbackEntity = feedbackEntity
        this.soundEffectManager = soundEffectManager
        scorer.listener = object : BaseAudioScorerAreaEntity.RecordListener {
            override fun onRecordWillStart(show: Boolean) {
                (feedbackEntity?.observeResume() ?: Observable.empty())
                    .toCompletable()
                    .mergeWith(feedbackEntity?.stopAsync() ?: Completable.complete())
                    .doOnSubscribe {
                        // Runs when the merged completable is subscribed, before either feedback
                        // operation finishes. With no feedbackEntity, both parts complete at once.
                        postFinishStatus(true)
                    }
                    .subscribe(ActionSubscriber())
            }

            override fun onRecordStartDone(success: Boolean) {
                super.onRecordStartDone(success)
                // The success flag of the recording start is sent under the is_manual key.
                reportStartRecord(success)
            }
        }
    }

    override fun forceSubmitCompletable(): Completable {
        return Completable.fromAction { scorerEntity.forceSubmit() }
    }

    /**
     * mergeWith runs the sound effect and the forced submit together, so the submit does not wait
     * for the sound. With no soundEffectManager, only the submit runs.
     */
    override fun answerTimeout() {
        (soundEffectManager?.playAsCompletable(5) ?: Completable.complete())
            .mergeWith(forceSubmitCompletable())
            .retryByTrigger()
    }

    override fun release() {
        super.release()
        // The scorer is released after the superclass release has run.
        scorerEntity.release()
    }

    protected fun reportStartRecord(isManal: Boolean) {
        UmsEventListener.newBuilder<ToggleBuilder>("activity_start_record")
            .withParams(mapOf("is_manual" to isManal.toString()))
            .attach(ToggleBuilder())
            .setFirst()
            .setSecond()
            .setThird()
            .builder
            .send()
    }
}
