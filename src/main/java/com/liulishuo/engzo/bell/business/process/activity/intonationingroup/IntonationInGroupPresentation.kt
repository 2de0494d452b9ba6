/*
 * Shows an intonation-in-group item and then either plays its sample recording or finishes.
 * startActivity subscribes an already-completed Completable through subscribeInterruptible, and
 * its action calls setupView. setupView fills the hint and primary texts, then passes
 * playDemonstration to wordSearchableInjector.attachSearch on the primary text as its callback.
 * The process finishes right away when there is no sample; otherwise it finishes from the player's
 * onEnd callback.
 */
package com.liulishuo.engzo.bell.business.process.activity.intonationingroup

import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.model.activitydata.IntonationInGroupData
import com.liulishuo.engzo.bell.business.process.ActivityProcess
import com.liulishuo.engzo.bell.business.util.RichTextParser
import com.liulishuo.engzo.bell.business.util.toSpannable
import com.liulishuo.engzo.bell.business.widget.IntonationTextView
import com.liulishuo.lingodarwin.center.media.PathPlayableSource
import io.reactivex.Completable
import io.reactivex.functions.Action

class IntonationInGroupPresentation(val data: IntonationInGroupData, val slice: IntonationInGroupPresentationSlice, override val id: String = "IntonationInGroupPresentation") : ActivityProcess<IntonationInGroupData>(data) {

    private fun setupView() {
        bindTexts()
        wordSearchableInjector.attachSearch(slice.primaryText) {
            playDemonstration()
        }
    }

    private fun bindTexts(): IntonationTextView? {
        slice.hintText?.text = data.hint
        // Either view may be null and is then skipped without error. The primary text is parsed
        // from data.richText and rendered in white with linking intonation shown.
        return slice.primaryText?.apply {
            text = RichTextParser.parse(data.richText).toSpannable(
                    primaryColor = BellResources.ColorRes.white, showLinkingIntonation = true)
        }
    }

    // Plays the sample recording when the activity has one, otherwise finishes right away.
    private fun playDemonstration() = if (data.haveDemonstrateRead) {
        // The sample plays from data.audioPath. onStart replaces the hint with the
        // listen-to-sample string, and onEnd restores data.hint before finish, so the hint after
        // playback matches the hint before it.
        slice.player.playSingleMedia(
                PathPlayableSource(data.audioPath, "intonation_in_group"),
                onStart = {
                    slice.hintText?.text = slice.hintText?.context?.getString(BellResources.BellStrings.bell_listen_to_sample_record)
                }, onEnd = {
            slice.hintText?.text = data.hint
            finish()
        })
    } else {
        finish()
    }

    override fun startActivity() {
        // There is nothing to wait for, so setupView runs as soon as the interruptible subscription allows.
        subscribeInterruptible(Completable.complete(), Action {
            setupView()
        })
    }

    companion object {

    }
}
