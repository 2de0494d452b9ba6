/*
 * Shows the presentation step of a minimal-pair listening practice and then finishes right away.
 * `startActivity` fills the view and posts the finish event inside the same completion callback.
 * `renderPresentation` builds a two-colour title and resets both item backgrounds to idle. It then
 * has `renderItem` write each item as large text over smaller phonetics, and runs one shared
 * transition over the title, both items and their play buttons. The process never waits for that
 * transition, so the animation keeps playing after the finish event is posted.
 */
package com.liulishuo.engzo.bell.business.process.activity.mplisteningpractice

import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.lingodarwin.center.util.toPx
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.business.fragment.ListeningPracticeView
import com.liulishuo.engzo.bell.business.logging.MpListeningPracticeActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.MpListeningPracticeData
import com.liulishuo.engzo.bell.business.model.activitydata.MpPracticeLocalItem
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.engzo.bell.business.widget.PlayAudioView
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import io.reactivex.Completable
import io.reactivex.functions.Action

class MpListeningPresentationProcess(
    private val practiceData: MpListeningPracticeData,
    private val presentationView: ListeningPracticeView
) : ActivityProcess<MpListeningPracticeData>(practiceData) {

    /**
     * This fixed string identifies this process to the `ActivityProcess` base.
     */
    override val id: String = "MPListeningPracticePresentationProcess"

    override fun startActivity() {
        // The source completes at once, so the view is rendered and the finish event posted in a
        // single step with no delay.
        Completable.complete()
            .subscribeInterruptibleOnComplete {
                renderPresentation()
                postFinishEvent()
            }
    }

    private fun renderPresentation() {
        MpListeningPracticeActivityTag.instance.debug("start do presentation")
        // The title's first line is coloured green and its second line white.
        presentationView.viewPracticeTitle.let { titleView ->
            SpannableStringBuilder().let {
                it.append(presentationView.getString(BellResources.BellStrings.bell_mp_listening_practice_title_1))
                it.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            presentationView.requireContext(),
                            BellResources.ColorRes2.bell_green
                        )
                    ), 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The first span was set before this newline, so it covers only the first string
                // and leaves the newline uncoloured.
                it.append("\n")
                // The second span starts just after the newline; if the first string has 5
                // characters, the newline sits at index 5 and the second colour starts at 6.
                val secondNewLineIndex = it.length
                it.append(presentationView.getString(BellResources.BellStrings.bell_mp_listening_practice_title_2))
                it.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            presentationView.requireContext(),
                            BellResources.ColorRes2.white
                        )
                    ), secondNewLineIndex, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                titleView.text = it
            }
        }

        // Both items start from the idle background each time the presentation renders.
        presentationView.viewFirstItemText.setBackgroundResource(BellResources.Drawables.bg_mp_listening_practice_idle)
        presentationView.viewSecondItemText.setBackgroundResource(BellResources.Drawables.bg_mp_listening_practice_idle)

        val firstColor = ContextCompat.getColor(presentationView.requireContext(), BellResources.ColorRes2.lls_white)
        val secondColor = ContextCompat.getColor(presentationView.requireContext(), BellResources.ColorRes2.white_alpha_80)
        // Sizes are given in dp and converted to pixels because `AbsoluteSizeSpan(Int)` takes
        // pixels.
        val firstSize = DensityUtil.dip2px(presentationView.requireContext(), 24f)
        val secondSize = DensityUtil.dip2px(presentationView.requireContext(), 14f)

        renderItem(
            presentationView.viewFirstItemText,
            practiceData.firstPracticeItem,
            firstColor,
            secondColor,
            firstSize,
            secondSize
        )

        // After both items are filled, the five views are found through the fragment's root view
        // with `!!`, which throws if that view has not been created yet.
        renderItem(
            presentationView.viewSecondItemText,
            practiceData.secondPracticeItem,
            firstColor,
            secondColor,
            firstSize,
            secondSize
        )

        (listOf<View>(
                presentationView.view!!.findViewById<TextView>(BellResources.Id.view_first_item),
                presentationView.view!!.findViewById<PlayAudioView>(BellResources.Id.view_first_item_audio_play),
                presentationView.view!!.findViewById<TextView>(BellResources.Id.view_second_item),
                presentationView.view!!.findViewById<PlayAudioView>(BellResources.Id.view_second_item_audio_play),
                presentationView.view!!.findViewById<TextView>(BellResources.Id.view_practice_title)
            )).showTransAni(0f,
            (-50).toPx(),
            0,
            0)
    }

    /**
     * Writes the item text on the first line and its phonetic alphabet on the second, each with
     * its own colour and size.
     */
    private fun renderItem(
        view: TextView,
        item: MpPracticeLocalItem,
        firstColor: Int,
        secondColor: Int,
        firstSize: Int,
        secondSize: Int
    ) {
        SpannableStringBuilder().let {
            it.append(item.text)
            // `SPAN_EXCLUSIVE_EXCLUSIVE` stops these spans from growing when text is appended
            // later. For "cat", the first spans stay at 0..3 while the phonetics begin at index 4.
            it.setSpan(ForegroundColorSpan(firstColor), 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.setSpan(AbsoluteSizeSpan(firstSize), 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            it.append("\n")
            val secondNewLineIndex = it.length
            it.append(item.phoneticAlphabet)
            it.setSpan(
                ForegroundColorSpan(secondColor),
                secondNewLineIndex, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            it.setSpan(
                AbsoluteSizeSpan(secondSize),
                secondNewLineIndex, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            view.text = it
        }
    }

    /**
     * The base finish logic runs first, then the end of the presentation is logged.
     */
    override fun onFinish() {
        super.onFinish()
        MpListeningPracticeActivityTag.instance.debug("finish do presentation")
    }

    companion object
}
