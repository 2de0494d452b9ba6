/*
 * Presents a linking sentence by parsing its rich text once and showing it with styled spans, plus
 * a linking decoration when the text has syllables. startActivity routes through an interruptible
 * subscription to show the halo and then the text. After the text's search hookup fires its
 * callback, shadowing mode plays a sample recording first; otherwise the flow goes straight to
 * onPresentationDone, which sets the pronounce tip and calls startInterruptibly.
 */
package com.liulishuo.engzo.bell.business.process.activity.multiplelinkings

import android.os.Build
import android.text.Layout
import android.view.View
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.engzo.bell.business.fragment.MultipleLinkingsFragment
import com.liulishuo.engzo.bell.business.logging.MultipleLinkingTag
import com.liulishuo.engzo.bell.business.model.activitydata.MultipleLinksData
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.engzo.bell.business.process.activity.lossofplosion.LossOfPlosionSpanBuilder
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.syllables
import com.liulishuo.engzo.bell.business.util.toSpannable
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.dp2pxF
import io.reactivex.Completable
import io.reactivex.functions.Action

class MultipleLinkingsProcess(private val multipleLinksData: MultipleLinksData,
                              private val presentView: MultipleLinkingsFragment)
    : ActivityProcess<MultipleLinksData>(multipleLinksData) {

    /**
     * Built by the companion function, so the same id can be produced from an activity id without
     * an instance.
     */
    override val id: String = buildProcessId(multipleLinksData.activityId)

    /**
     * Parsed once at construction; the same result feeds both the spanned text and the syllable
     * decoration.
     */
    private val richText = RichTextParser.parse(multipleLinksData.richText)

    private val logger = MultipleLinkingTag

    override fun startActivity() {
        showHalo()
    }

    private fun presentRichText() {
        // BREAK_STRATEGY_SIMPLE needs API 23 (M), so older versions keep their default strategy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            presentView.primaryText.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
        }
        presentView.primaryText.text = richText.toSpannable(spanFactory = {
            LossOfPlosionSpanBuilder.instance.cyanWhiteSpan()
        })

        logger.debug("[present] richText positions: $richText")

        // Without syllables the decoration is neither attached nor reset.
        if (richText.syllables.isNotEmpty()) {
            presentView.primaryLinkingDecoration.apply {
                syllables = richText.syllables
                attachTo(presentView.primaryText)
                correctness.reset()
            }
        }

        listOf(presentView.primaryText, presentView.primaryTextContainer).showTransAni(
                0f,
                (-25).dp2pxF()
        )

        // The process moves on only inside this callback, which attachSearch is given with a 500
        // ms delay, so the presentation waits for it.
        wordSearchableInjector.attachSearch(presentView.primaryText, delay = 500L) {
            if (multipleLinksData.shadowing) {
                logger.debug("play sample audio: ${multipleLinksData.audioPath}")
                presentView.tipText.setText(R.string.bell_listen_to_sample_record)
                // A playback error shows a toast and still goes on to onPresentationDone, so the
                // process finishes on error too.
                presentView.player.playSingleMedia(
                        PathPlayableSource(multipleLinksData.audioPath),
                        errorAction = {
                            ToastUtil.show(presentView.requireContext(), R.string.bell_play_error)
                            onPresentationDone()
                        },
                        onFinished = { onPresentationDone() })
            } else {
                logger.debug("not shadowing")
                onPresentationDone()
            }
        }
    }

    private fun showHalo() {
        // An already-completed Completable is used only to run the action through
        // subscribeInterruptibleOnComplete instead of calling it directly.
        subscribeInterruptibleOnComplete(
                Completable.complete(),
                Action {
                    // halo is nullable, so these calls do nothing when it is absent, and
                    // presentRichText still runs.
                    presentView.halo?.visibility = View.VISIBLE
                    presentView.halo?.state = BellHalo.HaloState.createIdleState()
                    presentRichText()
                }
        )
    }

    private fun onPresentationDone() {
        logger.debug("[onPresentationDone]")
        // Replaces the listen-to-sample tip set in shadowing mode before control moves on to
        // startInterruptibly.
        presentView.tipText.setText(R.string.bell_linking_cv_pronounce_tip)
        startInterruptibly()
    }

    companion object {
        /**
         * The id format is "MultipleLKSPresentationProcess-" followed by the activity id, for
         * example "MultipleLKSPresentationProcess-a1" for activity id "a1".
         */
        fun buildProcessId(activityId: String): String {
            return "MultipleLKSPresentationProcess-$activityId"
        }
    }
}
