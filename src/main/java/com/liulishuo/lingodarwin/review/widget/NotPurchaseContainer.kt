/*
 * Shows up to three packs, each as a slot holding a thumbnail, a sold count, a title and a price.
 * The init block inflates the layout into this view. The slot views are looked up lazily on the
 * first bindPacks call, so the layout already exists by then. bindPacks pairs slot i with pack i.
 * It fills or hides each slot and wires its click area to pass the pack to the callback and track
 * the click.
 */
package com.liulishuo.lingodarwin.review.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.model.reviewlist.TravelEngPack
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class NotPurchaseContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleRes) {
    /**
     * Slot i uses the views whose ids end in i+1; the lazy lookup depends on init having inflated
     * the layout first.
     */
    private val subViews: List<SubView> by lazy {
        val first = SubView(
            findViewById<SquareRoundImageView>(R.id.thumb1),
            findViewById(R.id.counts1),
            findViewById(R.id.title1),
            findViewById(R.id.price1),
            findViewById(R.id.area1)
        )
        val second = SubView(
            findViewById<SquareRoundImageView>(R.id.thumb2),
            findViewById(R.id.counts2),
            findViewById(R.id.title2),
            findViewById(R.id.price2),
            findViewById(R.id.area2)
        )
        val third = SubView(
            findViewById<SquareRoundImageView>(R.id.thumb3),
            findViewById(R.id.counts3),
            findViewById(R.id.title3),
            findViewById(R.id.price3),
            findViewById(R.id.area3)
        )
        listOf(first, second, third)
    }

    init {
        View.inflate(context, R.layout.view_not_purchase, this)
    }

    fun bindPacks(subPacks: List<TravelEngPack>, onPackClick: ((TravelEngPack) -> Unit)?) {
        // Packs past the third are ignored, and a slot without a pack is hidden, so an empty list
        // hides all three slots.
        subViews.forEachIndexed { i, view ->
            subPacks.getOrNull(i)?.let { pack ->
                view.thumb.visibility = View.VISIBLE
                // Visibility is restored because an earlier call with fewer packs may have hidden
                // this slot.
                view.counts.visibility = View.VISIBLE
                view.title.visibility = View.VISIBLE
                view.price.visibility = View.VISIBLE
                view.thumb.loadImgFromNetWork(pack.coverImage)
                view.counts.text = resources.getString(
                    R.string.travel_eng_learning_counts,
                    pack.hasSoldNum
                )
                view.title.text = pack.name
                // A priceInCents of 1990 becomes 19.90f and shows as "¥ 19.90"; the span over
                // index 0 to 1 covers only the currency sign.
                val priceText = SpannableString("¥ ${String.format("%.2f", pack.priceInCents / 100f)}")
                // Shrink the currency sign relative to the amount
                priceText.setSpan(RelativeSizeSpan(0.75f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                view.price.text = priceText
                view.clickArea.setOnClickListener(PackClickListener(pack, this, subPacks, onPackClick))
            } ?: run {
                // The thumbnail goes INVISIBLE and keeps its space, while the text views collapse
                // with GONE; clearing the listener stops a stale pack from being reported.
                view.thumb.visibility = View.INVISIBLE
                view.counts.visibility = View.GONE
                view.title.visibility = View.GONE
                view.price.visibility = View.GONE
                view.clickArea.setOnClickListener(null)
            }
        }
    }

    private data class SubView(
        val thumb: ImageView,
        val counts: TextView,
        val title: TextView,
        val price: TextView,
        val clickArea: View
    )

    private class PackClickListener(
        private val pack: TravelEngPack,
        private val container: NotPurchaseContainer,
        private val list: List<TravelEngPack>,
        private val callback: ((TravelEngPack) -> Unit)?
    ) : View.OnClickListener {
        /**
         * The callback runs before tracking; with a null callback, the click is only tracked.
         */
        override fun onClick(v: View) {
            callback?.invoke(pack)
            BehaviorTracker.trackClick(v)
        }
    }
}
