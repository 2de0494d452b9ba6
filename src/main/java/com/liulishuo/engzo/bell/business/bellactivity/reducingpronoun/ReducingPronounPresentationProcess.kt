/*
 * Runs the presentation step of a reducing-pronoun activity on a ReducingPronounFragment. Starting
 * the activity runs PresentationStarter at once. It writes the styled text and its IPA into the
 * fragment, draws linking marks under the IPA and slides both texts upward. If the data has a
 * sample recording, it plays that first. Every branch, including a playback error, ends in
 * scheduleDelayedPlay, which posts the finish event 500 ms later on the main thread.
 */
package com.liulishuo.engzo.bell.business.bellactivity.reducingpronoun

import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.lingodarwin.center.util.toPx
import android.view.View
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.logging.ReducingPronounTag
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.syllables
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

class ReducingPronounPresentationProcess(
    private val pronounData: ReducingPronounData,
    private val view: ReducingPronounFragment) : ActivityProcess<ReducingPronounData>(pronounData) {

    override val id = "ReducingPronounPresentationProcess"

    private val logger = ReducingPronounTag.instance

    /**
     * Both texts are parsed once, when the process is built. The richText parse feeds the primary
     * line. The richIpa parse feeds the secondary line and the syllables used by the linking
     * decoration.
     */
    private val richTextHelper = RichTextParser.parse(pronounData.richText)
    private val ipaTextHelper = RichTextParser.parse(pronounData.richIpa)

    override fun startActivity() {
        showPresentation()
    }

    private fun showPresentation() {
        // An already-completed Completable makes PresentationStarter run right away, while still
        // going through subscribeInterruptible like the delayed step.
        Completable.complete()
            .subscribeInterruptible(PresentationStarter())
    }

    private fun scheduleDelayedPlay() {
        // observeOn moves the 500 ms timer's completion to the main thread, so postFinishEvent
        // runs there.
        Completable.timer(500L, TimeUnit.MILLISECONDS)
            .observeOn(SchedulerProvider.main())
            .subscribeInterruptible(Action { postFinishEvent() })
    }

    inner class PresentationStarter : Action {
        override fun run() {

            // halo is nullable, so a fragment without a halo view skips this step.
            view.halo?.visibility = View.VISIBLE

            val primaryText = view.primaryText
            val creator = view.createSpannableBuilder(richTextHelper)
            // The white primary colour has to be set before toSpannable for it to show in the
            // result.
            creator.setPrimaryColor(R.color.lls_white)

            primaryText.text = creator.toSpannable()
            view.secondaryText.text = view.createSpannableBuilder(ipaTextHelper).toSpannable()

            val decoration = view.secondaryLinkingDecoration
            // The decoration needs the IPA syllables and the key alphabet before it is attached to
            // secondaryText.
            decoration.setSyllables(ipaTextHelper.syllables)
            decoration.setTexts(pronounData.keyAlphabet)
            decoration.attachTo(view.secondaryText)

            (listOf(primaryText, view.secondaryTextContainer)).showTransAni(0f, (-25).toPx())
            // Plays the sample recording when there is one, then finishes after a short delay
            wordSearchableInjector.attachSearch(primaryText, 500) {

                // With a sample, the 500 ms delay starts only after playback finishes or fails.
                // Without one, it starts as soon as this block runs.
                if(pronounData.haveDemonstrateRead){
                    logger.debug("play sample audio: ${pronounData.audioPath}")
                    view.tipText.setText(R.string.bell_listen_to_sample_record)
                    // If playback fails, a toast is shown and the delay is still scheduled, so
                    // the finish event is posted from this path too.
                    view.player.playSingleMedia(PathPlayableSource(pronounData.audioPath),
                                errorAction = {
                                    ToastUtil.show(view.requireContext(), R.string.bell_play_error)
                                    scheduleDelayedPlay()
                                },
                                onFinished = {
                                    scheduleDelayedPlay()
                                })
                } else {
                    logger.debug("not shadowing")
                    scheduleDelayedPlay()
                }
            }
        }
    }
}
