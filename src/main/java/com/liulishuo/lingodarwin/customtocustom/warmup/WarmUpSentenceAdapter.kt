/*
 * Binds warm-up sentences into list rows. Each row shows HTML-rendered sentence text, exposes its
 * audio player as a clickable child, and gets a background and vertical padding chosen by the
 * row's place in the list. Together the rows look like one rounded card. An optional translation
 * is shown or hidden, and the audio player animates or resets according to the sentence's autoPlay
 * flag.
 */
package com.liulishuo.lingodarwin.customtocustom.warmup

import android.view.View

import androidx.core.text.HtmlCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.customtocustom.ResourceIds
import com.liulishuo.lingodarwin.exercise.c2c.WarmUpSentence
import com.liulishuo.lingodarwin.ui.widget.PrettyCircleAudioPlayer

class WarmUpSentenceAdapter :
    BaseQuickAdapter<WarmUpSentence, BaseViewHolder>(ResourceIds.LayoutRes2.item_c2c_warm_up_sentence) {

    /**
     * 16dp vertical padding on sides that face another row; lazy so it is computed from mContext
     * on first bind, not at construction.
     */
    private val normalPadding by lazy { DensityUtil.dip2px(mContext, 16f) }
    /**
     * 20dp vertical padding on the outer top and bottom edges of the card.
     */
    private val additionPadding by lazy { DensityUtil.dip2px(mContext, 20f) }

    override fun convert(helper: BaseViewHolder, item: WarmUpSentence) {
        convertSentence(helper, item)
    }

    protected fun convertSentence(
        helper: BaseViewHolder,
        sentence: WarmUpSentence
    ) {
        helper.setText(
            ResourceIds.IdRes2.sentenceTextView,
            HtmlCompat.fromHtml(sentence.text, HtmlCompat.FROM_HTML_MODE_LEGACY)
        )
        // Registers the player so the adapter's item-child click listener receives its taps;
        // playback itself is handled by that listener.
        helper.addOnClickListener(
            ResourceIds.IdRes2.audioPlayer
        )
        // A lone sentence gets all four corners rounded and 20dp above and below. Every branch
        // resets the background and both vertical paddings because recycled rows would otherwise
        // keep another position's styling.
        if (data.size == 1) {
            helper.getView<View>(ResourceIds.IdRes2.itemRoot)?.apply {
                setBackgroundResource(ResourceIds.DrawableRes2.bg_white_corner_8dp)
                setPaddingRelative(
                    paddingStart,
                    additionPadding,
                    paddingEnd,
                    additionPadding
                )
            }
        } else if (helper.adapterPosition - headerLayoutCount == 0) {
            // Header rows shift adapter positions, so the data index is the position minus
            // headerLayoutCount. With one header, position 1 is index 0 and gets the rounded-top
            // background.
            helper.getView<View>(ResourceIds.IdRes2.itemRoot)?.apply {
                setBackgroundResource(ResourceIds.DrawableRes2.bg_white_corner_top_8dp)
                setPaddingRelative(
                    paddingStart,
                    additionPadding,
                    paddingEnd,
                    normalPadding
                )
            }
        } else if (helper.adapterPosition - headerLayoutCount == data.size - 1) {
            // The last data row, for example index 2 of 3 items, gets rounded bottom corners and
            // the wider bottom padding.
            helper.getView<View>(ResourceIds.IdRes2.itemRoot)?.apply {
                setBackgroundResource(ResourceIds.DrawableRes2.bg_white_corner_bottom_8dp)
                setPaddingRelative(
                    paddingStart,
                    normalPadding,
                    paddingEnd,
                    additionPadding
                )
            }
        } else {
            // Middle rows are plain white with 16dp on both sides, so they join their neighbours
            // seamlessly.
            helper.getView<View>(ResourceIds.IdRes2.itemRoot)?.apply {
                setBackgroundColor(0xFFFFFFFF.toInt())
                setPaddingRelative(
                    paddingStart,
                    normalPadding,
                    paddingEnd,
                    normalPadding
                )
            }
        }
        val translation = sentence.translatedText
        if (translation.isNullOrBlank()) {
            // setGone takes a visible flag here: false hides the translation view for null or
            // blank text, and true below shows it.
            helper.setGone(ResourceIds.IdRes2.translatedTextView, false)
        } else {
            helper.setGone(ResourceIds.IdRes2.translatedTextView, true)

            helper.setText(
                ResourceIds.IdRes2.translatedTextView,
                HtmlCompat.fromHtml(translation, HtmlCompat.FROM_HTML_MODE_LEGACY)
            )
        }
        // Non-auto-play rows are reset so that a recycled player stops any animation left over
        // from a previous row.
        if (sentence.autoPlay) {
            helper.getView<PrettyCircleAudioPlayer>(ResourceIds.IdRes2.audioPlayer).startAnimation()
        } else {
            helper.getView<PrettyCircleAudioPlayer>(ResourceIds.IdRes2.audioPlayer).reset()
        }
    }
}
