/*
 * Fills the presentation slice with the activity's hint and rich text and, if the data asks for
 * it, plays a demonstration recording before calling startInterruptibly. Control runs from
 * startActivity to showContent, then bindTexts, then the onFinish callback of attachSearch, then
 * playDemonstration. While the sample plays, the tip text shows a listen-to-sample string. When
 * playback ends, the tip text goes back to the hint.
 */
package com.liulishuo.engzo.bell.business.process.activity.intonationingroups

import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.model.activitydata.IntonationInGroupSData
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.toSpannable
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import io.reactivex.Completable
import io.reactivex.functions.Action

class IntonationInGroupSPresentation(
    val data: IntonationInGroupSData,
    val slice: IntonationInGroupSPresentationSlice,
    override val id: String = "IntonationInGroupSPresentation"
) : ActivityProcess<IntonationInGroupSData>(data) {
    override fun startActivity() {
        // The Completable is already complete, so nothing is awaited, but showContent still goes
        // through subscribeInterruptible rather than being called directly.
        subscribeInterruptible(Completable.complete(), Action {
            showContent()
        })
    }

    private fun showContent() {
        bindTexts()
        // playDemonstration is called only from this onFinish callback, so the process moves on
        // only after attachSearch reports that it has finished.
        wordSearchableInjector.attachSearch(slice.primaryText, onFinish = {
            playDemonstration()
        })
    }

    private fun bindTexts() {
        slice.tipText?.text = data.hint
        // All-caps is set on the same view that receives the spannable: white, bold, 32 for large
        // text and 24 for small text.
        slice.primaryText?.isAllCaps = true
        slice.primaryText?.text = RichTextParser.parse(data.richText).toSpannable(
                primaryColor = BellResources.ColorRes2.white, largeTextSize = 32.0f,
                smallTextSize = 24.0f, bold = true)
    }

    // Plays the demonstration audio when the activity has one, then continues the process.
    private fun playDemonstration() = if (data.haveDemonstrateRead) {
        // On both the demonstration and the no-demonstration branch, startInterruptibly runs
        // exactly once. On the demonstration branch it runs only after playback ends.
        slice.player.playSingleMedia(
        PathPlayableSource(data.audioPath, "intonation_in_group_s"),
                onStart = { slice.tipText?.text = slice.tipText?.context?.getString(BellResources.BellStrings.bell_listen_to_sample_record) },
                onEnd = {
                    slice.tipText?.text = data.hint
                    startInterruptibly()
                })
    } else {
        startInterruptibly()
    }

    companion object
}
