/*
 * Runs a syllable practice step. startActivity routes SyllableResultPresenter through
 * subscribeInterruptible, and the presenter fills in the syllable and word views and animates them
 * in. After wordSearchableInjector attaches to the word view with a 500 ms delay, its callback
 * branches on data.shadowing. One branch plays the syllable audio and the other waits 1.5 s, and
 * each ends by calling finish.
 */
package com.liulishuo.engzo.bell.business.process.activity.syllablepractice

import com.liulishuo.engzo.bell.business.util.purgeSlash
import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.lingodarwin.center.util.toPx
import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.fragment.SyllablePracticeFragment
import com.liulishuo.engzo.bell.business.logging.SyllablePracticeActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.SyllablePracticeData
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

/**
 * The default id differs from the class name and appears in the audio error log message.
 */
class SyllablePracticeProcess(
        private val data: SyllablePracticeData,
        private val view: SyllablePracticeFragment,
        override val id: String = "SyllablePracticePresentationProcess"
) : ActivityProcess<SyllablePracticeData>(data) {

    override fun startActivity() {
        // An already-completed Completable is paired with the presenter as its Action; the
        // presenter holds the real setup.
        subscribeInterruptible(
                Completable.complete(),
                SyllableResultPresenter(this)
        )
    }

    /**
     * A nested class, so Kotlin lets it read the process's private data and view.
     */
    class SyllableResultPresenter(private val process: SyllablePracticeProcess) : Action {

        override fun run() {
            process.view.halo?.state = BellHalo.HaloState.createIdleState()
            process.view.halo?.visibility = View.VISIBLE
            // Hides the explanation view; INVISIBLE keeps its layout space.
            process.view.requireView().findViewById<TextView>(R.id.viewExpound).visibility = View.INVISIBLE
            // The phoneme goes through purgeSlash; tvLeftSlash and tvRightSlash are separate views
            // animated with it.
            process.view
                    .requireView().findViewById<TextView>(R.id.viewLearningSyllable).text = process.data.phoneme.purgeSlash()
            process.view.requireView().findViewById<TextView>(R.id.viewSyllableWord).text = process.data.word

            (listOf(
                    process.view.requireView().findViewById<View>(R.id.viewFeedBackTip),
                    process.view.requireView().findViewById<View>(R.id.viewSyllableWord),
                    process.view.requireView().findViewById<View>(R.id.viewLearningSyllable),
                    process.view.requireView().findViewById<View>(R.id.tvLeftSlash),
                    process.view.requireView().findViewById<View>(R.id.tvRightSlash)
            )).showTransAni(0f, (-25).toPx())

            // The trailing lambda runs when the injector invokes it after attaching search to the
            // word view.
            process.wordSearchableInjector.attachSearch(
                    process.view.requireView().findViewById<View>(R.id.viewSyllableWord),
                    delay = 500) {
                // With shadowing, the reference audio is played; otherwise the step only pauses
                // before finishing.
                if (process.data.shadowing) {
                    process.view.requireView().findViewById<TextView>(R.id.viewFeedBackTip).text = process.view.getString(R.string.bell_syllable_practice_listen_tip)
                    // Both the error and the completion callbacks call finish, so a failed
                    // playback still ends the step after logging and a toast.
                    process.view.player.playSingleMedia(
                            source = PathPlayableSource(process.data.audioPath, "play syllable practice audio"),
                            errorAction = { err ->
                                SyllablePracticeActivityTag.logThrowable(err, "${process.id} play audio")
                                ToastUtil.showResText(AppContext.getApp(), R.string.bell_play_error)
                                process.finish()
                            },
                            onFinished = {
                                process.finish()
                            }
                    )
                } else {
                    // Clears the tip, since no listening prompt applies without shadowing.
                    process.view.requireView().findViewById<TextView>(R.id.viewFeedBackTip).text = null
                    // The 1500 ms timer is observed on the main thread, so finish runs there.
                    process.subscribeInterruptible(
                            Completable.timer(1500, TimeUnit.MILLISECONDS)
                                    .observeOn(DWSchedulers2.main())
                    ) {
                        process.finish()
                    }
                }
            }
        }
    }

    /**
     * Empty; extensions can target SyllablePracticeProcess.Companion.
     */
    companion object
}
