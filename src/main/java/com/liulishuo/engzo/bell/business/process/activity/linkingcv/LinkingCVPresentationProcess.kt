/*
 * Runs the presentation step of a linking activity. On start it shows the halo, renders the rich
 * text and its IPA into two text views with linking decorations, and slides both containers up.
 * The callback from the word search on the primary text decides what happens next: in shadowing
 * mode it plays the sample audio, otherwise it ends at once. Both paths go through
 * onPresentationDone, which waits 500 ms and then posts the finish event.
 */
package com.liulishuo.engzo.bell.business.process.activity.linkingcv

import android.view.View
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.engzo.bell.business.fragment.LinkingCvFragment
import com.liulishuo.engzo.bell.business.logging.LinkingCVActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.LinkingCVData
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.format
import com.liulishuo.engzo.bell.business.util.syllables
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import com.liulishuo.lingodarwin.center.scheduler.DWSchedulers2
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.center.util.dp2px
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

class LinkingCVPresentationProcess(
    private val linkingData: LinkingCVData,
    private val presentationView: LinkingCvFragment
) : ActivityProcess<LinkingCVData>(linkingData) {

    /**
     * Parsed once at construction, so each decoration gets its syllables from the same spans that
     * produced its view's text.
     */
    private val richTextSpans = RichTextParser.parse(linkingData.richText)
    private val ipaSpans = RichTextParser.parse(linkingData.richIpa)

    override fun startActivity() {
        startPresentation()
    }

    override val id = "LinkingCVPresentationProcess"

    /**
     * A getter, so it reads LinkingCVActivityTag.instance again on each access rather than caching
     * it.
     */
    private val flowState get() = LinkingCVActivityTag.instance

    private fun startPresentation() {
        // Starting from an already-completed Completable makes the UI setup run as the completion
        // action of subscribeInterruptible.
        Completable.complete().subscribeInterruptible {
            presentationView.halo?.visibility = View.VISIBLE

            presentationView.primaryText.text = richTextSpans.format(
                    textColor = BellResources.color.lls_white,
                    textSize = 40f
            )
            presentationView.primaryLinkingDecoration.apply {
                syllables = richTextSpans.syllables
                attachTo(presentationView.primaryText)
            }

            presentationView.secondaryText.text = ipaSpans.format()
            presentationView.secondaryLinkingDecoration.apply {
                syllables = ipaSpans.syllables
                attachTo(presentationView.secondaryText)
            }

            // Both containers move together from 0 to dp2px(-25), which is 25 dp upward in pixels.
            listOf(presentationView.primaryTextContainer, presentationView.secondaryTextContainer)
                    .showTransAni(0f, dp2px(-25).toFloat())

            // The rest of the presentation starts only from onFinish. If the search never
            // finishes, onPresentationDone is never reached.
            wordSearchableInjector.attachSearch(
                    view = presentationView.primaryText,
                    delay = 500,
                    onFinish = {
                        // In shadowing mode the sample audio is played first and the presentation ends when it completes.
                        if (linkingData.shadowing) {
                            presentationView.secondaryLinkingDecoration.setTexts(listOf(linkingData.keyAlphabet))
                            flowState.debug("play sample audio: ${linkingData.audioPath}")
                            presentationView.tipText.setText(BellResources.string.bell_imitate_the_sample_audio)
                            // Only onFinished leads on to onPresentationDone. On a playback error
                            // a toast is shown, and whether the step still ends depends on
                            // playSingleMedia.
                            presentationView.player.playSingleMedia(
                                    PathPlayableSource(linkingData.audioPath),
                                    errorAction = {
                                        ToastUtil.show(presentationView.requireContext(), BellResources.string.bell_play_error)
                                    },
                                    onFinished = { onPresentationDone() })
                        } else {
                            flowState.debug("not shadowing")
                            onPresentationDone()
                        }
                    }
            )
        }
    }

    private fun onPresentationDone() {
        // Completable.timer emits on RxJava's computation scheduler by default. observeOn moves
        // postFinishEvent back to the main scheduler after the 500 ms pause.
        Completable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(DWSchedulers2.main())
                .subscribeInterruptible(Action {
                    postFinishEvent()
                })
    }
}
