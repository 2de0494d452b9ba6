/*
 * Presents the word for intonation practice: it shows the halo, fills the primary text with the
 * formatted rich text and the secondary text with the phonetic alphabet, and slides the tip,
 * primary and secondary text views up. Once the word is made searchable, it either plays the
 * sample audio (shadowing) or goes straight on. Both branches meet in onPresentationDone, which
 * waits 500 ms on the main scheduler and then posts the finish event. startActivity is the entry
 * point; all the view work runs inside PresentationStarter.
 */
package com.liulishuo.engzo.bell.business.process.activity.wordintonation

import android.view.View
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.bellactivity.wordintonation.WordIntonationConfig
import com.liulishuo.engzo.bell.business.bellactivity.wordintonation.WordIntonationData
import com.liulishuo.engzo.bell.business.bellactivity.wordintonation.WordIntonationFragment
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.format
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.dp
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

class WordIntonationPresentationProcess(private val data: WordIntonationData, private val view: WordIntonationFragment)
    : ActivityProcess<WordIntonationData>(data) {

    override val id: String
        get() = "WordIntonationPresentationProcess"

    /**
     * A getter, so WordIntonationConfig.instance is read again on each log call rather than kept
     * in a field.
     */
    private val loggerInstance get() = WordIntonationConfig.instance

    override fun startActivity() {
        startPresentation()
    }

    /**
     * Parsed once when the process is built; only its format() output is shown here.
     */
    private val richText = RichTextParser.parse(data.richText)

    private fun startPresentation() {
        // Completable.complete() finishes at once, so PresentationStarter runs as soon as it is
        // subscribed, through the same interruptible helper used for the finish timer.
        subscribeInterruptibleOnComplete(Completable.complete(), PresentationStarter())
    }

    private inner class PresentationStarter : Action {
        override fun run() {
            view.halo?.visibility = View.VISIBLE
            // 初始化文本
            view.primaryText.text = richText.format()
            view.secondaryText.text = data.phoneticAlphabet

            // The three views share one animation call, with 0 and -25 dp converted to pixels as
            // floats.
            listOf(
                    view.tipText,
                    view.primaryText,
                    view.secondaryText
                  ).showTransAni(
                    0f,
                    (-25).dp.toFloat()
            )

            // The word becomes searchable; what follows runs 500 ms later.
            wordSearchableInjector.attachSearch(view.primaryText, 500) {
                // When shadowing, the step ends only after the sample finishes; if playback fails
                // a toast is shown and onEnd (which playSingleMedia also runs after an error)
                // still finishes the step.
                if (data.shadowing) {
                    loggerInstance.d("play sample audio: ${data.audioPath}")
                    // The tip switches to the listening prompt before playback begins.
                    view.tipText.setText(R.string.bell_listen_to_sample_record)
                    (view.player as MediaPlayer2).playSingleMedia(
                                         PathPlayableSource(data.audioPath),
                                         errorAction = {
                                             ToastUtil.show(view.requireContext(), R.string.bell_play_error)
                                         },
                                         onEnd = {
                                             onPresentationDone()
                                         })
                } else {
                    loggerInstance.d("not shadowing")
                    onPresentationDone()
                }
            }
        }

    }

    /**
     * 500 毫秒后结束本环节
     */
    private fun onPresentationDone() {
        // Completable.timer fires on RxJava's computation scheduler by default, so observeOn(main)
        // is what keeps postFinishEvent on the main thread.
        Completable
                .timer(500, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.main())
                .subscribeInterruptibleOnComplete {
                    postFinishEvent()
                }
    }
}
