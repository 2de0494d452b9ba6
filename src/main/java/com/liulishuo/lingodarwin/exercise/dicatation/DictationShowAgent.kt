/*
 * Drives the on-screen presentation of each dictation sentence. On the first show of the first
 * sentence it pauses the picture and audio player, plays the audio, resumes both, and only then
 * fills the vacancies view. Every later show just fills the vacancies view after a short delay.
 * Each path ends with runShowCompletion, and rollback resets the processor to redisplay its
 * current sentence.
 */
package com.liulishuo.lingodarwin.exercise.dicatation

import com.liulishuo.lingodarwin.center.base.ActionSubscriber
import com.liulishuo.lingodarwin.center.base.CallbackSubscriber
import com.liulishuo.lingodarwin.center.rx.Schedulers2
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent as ShowChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.stage.ChainStage
import com.liulishuo.lingodarwin.exercise.base.agent.MultiPieceRollbackAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import com.liulishuo.lingodarwin.exercise.base.entity.PictureEntity
import com.liulishuo.lingodarwin.exercise.base.entity.VacanciesEntity
import com.liulishuo.lingodarwin.exercise.base.entity.VacanciesSentence
import com.liulishuo.lingodarwin.exercise.base.entity.subscribePlayback
import rx.Completable
import java.util.concurrent.TimeUnit

class DictationShowAgent(
    private val processor: DictationProcessor,
    private val pictureEntity: PictureEntity,
    private val audioPlayerEntity: AudioPlayerEntity,
    private val vacanciesEntity: VacanciesEntity,
    private val chainOutput: ChainStage?
) : ShowChainAgent(), MultiPieceRollbackAgent.RollbackListener {
    // Picture and audio player are shown only the first time
    private var shown = false

    init {
        // Tapping the player's control rewinds it to the start instead of toggling it.
        audioPlayerEntity.setOnControlClickListener {
            audioPlayerEntity.seekTo(0)
        }
    }

    override val name: String = "dictation_show_agent"

    override fun startShow() {
        val sentence = processor.currentSentence
        // The shown flag keeps this intro path from running twice, even if the first sentence is
        // shown again, for example after a rollback.
        if (processor.isFirstSentence && !shown) {
            shown = true
            pictureEntity.observePause()
                .toCompletable()
                .andThen(audioPlayerEntity.observePause().toCompletable())
                .subscribe(ShowSentenceSubscriber(sentence))
        } else {
            Completable.fromAction { vacanciesEntity.setData(sentence) }
                .andThen(vacanciesEntity.observePause())
                .delaySubscription(400, TimeUnit.MILLISECONDS, Schedulers2.mainThread())
                .subscribe(CallbackSubscriber { runShowCompletion() })
        }
    }

    private fun prepareSentence(sentence: VacanciesSentence): Completable {
        // Both resumes run concurrently, and the sentence is set only once both have completed, so
        // it appears after the picture and player are back.
        return Completable.merge(
            audioPlayerEntity.observeResume().toCompletable(),
            pictureEntity.observeResume().toCompletable()
        ).doOnCompleted {
            vacanciesEntity.setData(sentence)
        }.andThen(vacanciesEntity.observePause().toCompletable())
    }

    /**
     * Called on rollback: processor.reset() runs before currentSentence is read, so the view shows
     * the sentence the processor holds after the reset.
     */
    override fun getRollbackCompletable(): Completable {
        processor.reset()
        val sentence = processor.currentSentence
        vacanciesEntity.setData(sentence)
        return vacanciesEntity.observePause()
            .toCompletable()
    }

    override fun createShowChain(): ChainStage? = chainOutput

    inner class ShowSentenceSubscriber(
        private val sentence: VacanciesSentence
    ) : ActionSubscriber() {
        /**
         * Runs once the picture and player have paused, then starts playback.
         */
        override fun onCompleted() {
            super.onCompleted()
            subscribePlayback(
                playbackCompletable = audioPlayerEntity.play2(),
                pauseActivityHandler = audioPlayerEntity.pauseActivityHandler,
                completeAction = { prepareSentence(sentence).subscribe(object : ActionSubscriber() {
                    override fun onCompleted() {
                        super.onCompleted()
                        runShowCompletion()
                    }
                }) },
                errorAction = { runShowCompletion() }
            )
        }
    }
}
