/*
 * Shows a consecutive-linkings item, then signals that the presentation step is over. The rich
 * text goes into primaryText with its linking decoration. Once the secondary container has been
 * laid out, the IPA line is shrunk to fit and decorated, and search is attached to the primary
 * text. When that search hook reports onFinish, the sample audio plays first if the data asks for
 * shadowing. onPresentationDone then posts the finish event after a further 500 ms.
 */
package com.liulishuo.engzo.bell.business.process.activity.consecutivelinkings

import android.text.Spannable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.bellactivity.consecutivelinkings.ConsecutiveLinkingsFragment
import com.liulishuo.engzo.bell.business.bellactivity.consecutivelinkings.ConsecutiveLinkingsLogger
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.model.activitydata.ConsecutiveLinkingsData
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.syllables
import com.liulishuo.engzo.bell.business.util.toSpannable
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.dp
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

class ConsecutiveLinkingsPresentationProcess(data: ConsecutiveLinkingsData,
                                             view: ConsecutiveLinkingsFragment)
    : ActivityProcess<ConsecutiveLinkingsData>(data) {
    /**
     * This getter is read on each use, so every debug line goes to whatever
     * ConsecutiveLinkingsLogger.instance holds at that moment.
     */
    private val activityConfig: ConsecutiveLinkingsLogger
        get() = ConsecutiveLinkingsLogger.instance

    private val linkingsData: ConsecutiveLinkingsData = data
    private val bellView: ConsecutiveLinkingsFragment = view

    /**
     * Both span lists are parsed once, when the process is built, and are reused for the text, the
     * sizing and the syllable decoration.
     */
    private val richTextSpans = RichTextParser.parse(linkingsData.richText)
    private val richIpaSpans = RichTextParser.parse(linkingsData.richIpa)

    override val id: String = "ConsecutiveLinkingsPresentationProcess"

    override fun startActivity() {
        schedulePresentation()
    }

    // Shrinks the text size step by step until it fits the container width, but not below 20dp
    private fun fitTextToWidth(spannable: Spannable, view: TextView, container: View) {
        val minSize = 20.dp

        val maxWidth = container.width
        val text = spannable.toString()
        var measuredWidth = view.paint.measureText(text)
        var further = view.textSize
        // The loop measures the plain string without its spans and steps down one pixel at a time,
        // because both further and textSize are in pixels. For example, a 60px line that measures
        // 360px in a 300px container shrinks to about 50px, unless minSize is reached first.
        while (further > minSize && measuredWidth > maxWidth) {
            further--
            view.paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, further,
                    view.resources.displayMetrics)
            measuredWidth = view.paint.measureText(text)
        }
        // The loop only changed the paint, so this applies the final size to the view itself
        // before the spannable is set.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, further)
        view.text = spannable
    }

    private fun schedulePresentation() {
        // Completable.complete() makes the Action run as soon as it is subscribed, but it still
        // goes through subscribeInterruptible like the later timer step.
        subscribeInterruptible(Completable.complete(), Action {
            bellView.halo?.visibility = View.VISIBLE

            bellView.primaryText.text = richTextSpans.toSpannable(
                    tertiaryColor = BellResources.ColorRes2.lls_white,
                    largeTextSize = 40f)
            bellView.primaryLinkingDecoration.apply {
                setSyllables(richTextSpans.syllables)
                attachTo(bellView.primaryText)
            }

            // The work is posted to the container so that the width fitTextToWidth reads comes
            // after layout; before layout it can still be zero.
            bellView.secondaryTextContainer.post {

                fitTextToWidth(richIpaSpans.toSpannable(),
                        bellView.secondaryText,
                        bellView.secondaryTextContainer)

                bellView.secondaryLinkingDecoration.apply {
                    setSyllables(richIpaSpans.syllables)
                    setTexts(linkingsData.keyAlphabets)
                    attachTo(bellView.secondaryText)
                }

                // The call has a 500 delay and an onFinish callback; onFinish holds the
                // step that ends the presentation.
                wordSearchableInjector.attachSearch(bellView.primaryText,
                        500,
                        onFinish = {
                            if (linkingsData.shadowing) {
                                activityConfig.debug("play sample audio: ${linkingsData.audioPath}")
                                bellView.tipText.setText(BellResources.BellStrings.bell_listen_to_sample_record)
                                // Finishing waits for the sample to end; the error action only
                                // shows a toast.
                                bellView.player.playSingleMedia(
                                        PathPlayableSource(linkingsData.audioPath),
                                        errorAction = {
                                            ToastUtil.show(bellView.requireContext(), BellResources.BellStrings.bell_play_error)
                                        },
                                        onFinished = { onPresentationDone() })
                            } else {
                                activityConfig.debug("not shadowing")
                                onPresentationDone()
                            }
                        })
            }
        })
    }

    private fun onPresentationDone() {
        // Completable.timer emits on RxJava's computation scheduler, so observeOn switches back to
        // the main thread before the finish event is posted.
        subscribeInterruptible(Completable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.main()), Action {
            postFinishEvent()
        })
    }
}
