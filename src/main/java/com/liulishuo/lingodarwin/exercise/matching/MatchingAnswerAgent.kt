/*
 * Wires the matching screen's user input during answering. The init block registers three
 * callbacks on the shared MatchingEntity. Tapping an audio item plays that clip on the shared
 * AudioPlayerEntity, and each answer the entity emits is passed to submitAnswer. The first pairing
 * shows a one-time guide dialog while answering is paused. onAnswerStart and onAnswerStop
 * subscribe to the entity's loading and empty observables.
 */
package com.liulishuo.lingodarwin.exercise.matching

import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.ex.subscribeWithLog
import com.liulishuo.lingodarwin.center.util.PrefsUtil
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.GuideStateKeys.ExerciseSettings
import com.liulishuo.lingodarwin.exercise.base.SoundEffectManager
import com.liulishuo.lingodarwin.exercise.base.agent.AnsweringAgent
import com.liulishuo.lingodarwin.exercise.base.entity.AudioPlayerEntity
import rx.Completable
import java.util.concurrent.TimeUnit

class MatchingAnswerAgent(
        private val matchingEntity: MatchingEntity,
        private val playerEntity: AudioPlayerEntity,
        soundEffectManager: SoundEffectManager?
) : AnsweringAgent(matchingEntity, soundEffectManager) {

    companion object {
        /**
         * Delay in milliseconds between a pairing and the guide dialog.
         */
        private const val TIME_UNABLE_SCROLLVIEW_TIPS = 350L
    }

    override val name: String = "matching_answer_agent"

    init {
        matchingEntity.setAudioPlayerCallback { view, audioMatchingItem ->
            ExerciseLogger.debug("MatchingFragment", "onAudioViewTouchListener: " + audioMatchingItem)

            // Playback is stopped first, so url and audioPlayer are swapped only after the
            // previous clip has stopped. playAutoStart(true) then plays the tapped item's audio in
            // that item's own view.
            playerEntity.stopAsync()
                    .andThen(Completable.fromAction {
                        playerEntity.url = audioMatchingItem.audioPath
                        playerEntity.audioPlayer = view
                    })
                    .andThen(playerEntity.playAutoStart(true))
                    .subscribeWithLog()
        }

        matchingEntity.subscribe2 { submitAnswer(it) }

        // 首次配对时展示一次引导，展示后记入偏好设置
        matchingEntity.setPairViewCallback { leftView, rightView ->
            if (!PrefsUtil
                            .getInstance()
                            .getBoolean(ExerciseSettings.instance.reverseMatchGuideShownKey, false)) {

                // Item selection is cut off and the guide flow suspended before the dialog. Both
                // are restored in the block passed to subscribeWithLog, so no further pairs can be
                // made while the dialog is pending.
                matchingEntity.clearItemSelectListener()
                postSuspendToGuide()

                Completable.timer(TIME_UNABLE_SCROLLVIEW_TIPS, TimeUnit.MILLISECONDS, Schedulers2.mainScheduler())
                        .andThen(matchingEntity.showUnmatchDialog(leftView, rightView))
                        .subscribeWithLog {
                            postSuspendFinished()
                            matchingEntity.setItemSelectListener()

                            // The flag is written only here, after the dialog chain finishes, so
                            // the guide shows on each pairing until it has once run to the end.
                            PrefsUtil
                                    .getInstance()
                                    .putBoolean(ExerciseSettings.instance.reverseMatchGuideShownKey, true)
                        }
            }
        }
    }

    override fun onAnswerStart() {
        matchingEntity
                .observeLoading()
                .subscribeWithLog()
    }

    override fun onAnswerStop() {
        matchingEntity
                .observeEmpty()
                .subscribeWithLog()
    }
}
