/*
 * Runs the presentation step of a syllable stress activity. It fills the fragment's texts from the
 * activity data and animates the views in. The rest happens inside the callback passed to
 * attachSearch. When shadowing is on, that callback plays the sample audio with a tip and waits
 * for playback to end; otherwise it goes straight on. Both paths call scheduleFinish, which waits
 * 500 ms and then calls startInterruptibly on the main thread.
 */
package com.liulishuo.engzo.bell.business.process.activity.syllablestress

import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.engzo.bell.business.fragment.SyllableStressFragment
import com.liulishuo.engzo.bell.business.logging.SyllableStressActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.SyllableStressData
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.toSpannable
import com.liulishuo.lingodarwin.center.app.AppContext as DWApplicationContext
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.toPx
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

class SyllableStressProcess(private val data: SyllableStressData, private val view: SyllableStressFragment) : ActivityProcess<SyllableStressData>(data) {
    override val id = "SyllableStressPresentationProcess"

    /**
     * The rich text is parsed once, when the process is built, and ShowPresentationAction reuses
     * it to build the spannable primary text.
     */
    val richTextHelper = RichTextParser.parse(data.richText)

    override fun startActivity() {
        startPresentation()
    }

    private fun startPresentation() {
        // An already-complete Completable makes the action run at once, still under
        // subscribeInterruptible like the timed finish.
        subscribeInterruptible(Completable.complete(), ShowPresentationAction())
    }

    /**
     * Touches the fragment's views, so it runs where subscribeInterruptible delivers the
     * completion of Completable.complete().
     */
    inner class ShowPresentationAction : Action {
        override fun run() {
            view.halo?.visibility = View.VISIBLE

            view.primaryText.setText(richTextHelper.toSpannable(DWApplicationContext.getApp(),
                    largeTextSize = 40f), TextView.BufferType.SPANNABLE)

            view.secondaryText.text = data.phoneticAlphabet
            // A null pos or desc becomes an empty string, so when both are null the text is a
            // single space.
            view.tertiaryText.text = "${data.pos ?: ""} ${data.desc ?: ""}"

            // These seven views are animated together through showTransAni, with 0f and the pixel
            // value of -50.
            listOf(
                    view.tipText,
                    view.primaryText,
                    view.userSyllableStressView,
                    view.syllableIndicatorView,
                    view.referenceSyllableStressView,
                    view.secondaryText,
                    view.tertiaryText
            ).showTransAni(0f, (-50).toPx())

            // Nothing after the initial display happens until this callback runs, and it is given
            // 500L.
            wordSearchableInjector.attachSearch(view.primaryText, 500L) {
                if (data.shadowing) {
                    // The first lambda shows the listen tip. Only onEnd clears the tip and
                    // schedules the finish, so the step moves on only after playback reaches its
                    // end.
                    SyllableStressActivityTag.debug("play sample audio: ${data.audioPath}")
                    (view.player as MediaPlayer2).playSingleMedia(
                            PathPlayableSource(data.audioPath),
                            {
                                view.tipText.setText(R.string.bell_listen_to_sample_record)
                                view.tipText.showTransAni(0f, (-5).toPx())
                            },
                            errorAction = {
                                ToastUtil.showResText(view.requireContext(), R.string.bell_play_error)
                            },
                            onEnd = {
                                view.tipText.text = null
                                scheduleFinish()
                            })
                } else {
                    // Without shadowing no audio plays, and the finish is scheduled right away.
                    SyllableStressActivityTag.debug("not shadowing")
                    scheduleFinish()
                }
            }
        }
    }

    private fun scheduleFinish() {
        // Waits 500 ms before finishing, then switches to the main thread so that the process
        // finishes there rather than on the timer's thread.
        subscribeInterruptible(Completable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(DWSchedulers2.main()), Action {
            startInterruptibly()
        })
    }
}
