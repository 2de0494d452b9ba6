/*
 * Plays one practice clip, then lets the user pick one of two options. onStart picks the clip from
 * which item is marked correct. It plays the clip on the view's player. When playback ends, or
 * when it fails after logging and a toast, it binds click listeners to both option texts. A tap
 * writes the choice into practiceData and calls startInterruptibly(). onFinish removes the
 * listeners.
 */
package com.liulishuo.engzo.bell.business.process.activity.mplisteningpractice

import com.liulishuo.engzo.bell.BellResources.BellStrings
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.fragment.ListeningPracticeView
import com.liulishuo.engzo.bell.business.logging.MpListeningPracticeActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.MpListeningPracticeData
import com.liulishuo.engzo.bell.business.process.ProcessBase
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import io.reactivex.Completable

class MPListeningPracticeUserAnswerProcess(
        val practiceData: MpListeningPracticeData,
        val view: ListeningPracticeView) : ProcessBase() {
    override val id: String = "MPListeningPracticeUserAnswerProcess"

    override fun onStart() {
        super.onStart()

        // 播放提示音
        Completable.fromAction {
            MpListeningPracticeActivityTag.instance.debug(
                    "start user answer")
            // The clip follows the correct flag of the first item only: if
            // firstPracticeItem.correct is false, the second item's audio plays whatever the
            // second item's own flag says.
            val audioPath = if (practiceData.firstPracticeItem.correct) {
                practiceData.firstPracticeItem.audioPath
            } else {
                practiceData.secondPracticeItem.audioPath
            }
            view.player.playSingleMedia(
                    PathPlayableSource(audioPath, "mp practice audio"),
                    onFinished = { bindOptionClicks() },
                    errorAction = {
                        MpListeningPracticeActivityTag.instance.logThrowable(
                                it, "play $audioPath error")
                        ToastUtil.show(view.requireContext(), BellStrings.bell_play_error)
                        bindOptionClicks()
                    })

        }.subscribeInterruptibleQuietly()
    }

    /**
     * setOnClickListener replaces any listener already on each view, so binding again does not
     * stack handlers.
     */
    private fun bindOptionClicks() {
        view.viewFirstItemText.setOnClickListener {
            setUserChoice(true)
            BehaviorTracker.trackClick(it)
        }

        view.viewSecondItemText.setOnClickListener {
            setUserChoice(false)
            BehaviorTracker.trackClick(it)
        }
    }

    private fun setUserChoice(firstItemChosen: Boolean) {
        MpListeningPracticeActivityTag.instance.debug(
                "user chooses first item: $firstItemChosen")
        // The two flags are always set as a complementary pair, so exactly one item is marked
        // selected: tapping the first gives true/false, and tapping the second gives false/true.
        practiceData.firstPracticeItem.userSelected = firstItemChosen
        practiceData.secondPracticeItem.userSelected = !firstItemChosen
        startInterruptibly()
    }

    override fun onFinish() {
        super.onFinish()

        // Clearing the listeners means a tap after finish can neither rewrite the stored selection
        // nor call startInterruptibly() again.
        view.viewFirstItemText.setOnClickListener(null)
        view.viewSecondItemText.setOnClickListener(null)

        MpListeningPracticeActivityTag.instance.debug(
                "finish user answer")
    }
}
