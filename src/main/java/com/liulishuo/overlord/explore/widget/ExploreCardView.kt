/*
 * Renders a card module from a `DmpCardAllModel`: title, subtitle, tag, and a `RecyclerView` of
 * cards with page-by-page snapping. Exactly one card is laid out vertically with a single-card
 * item layout. Two or more cards are laid out horizontally with the regular card layout. A tapped
 * card is reported to the `BannerClickListener` and then routed to its `targetUrl` when one
 * exists. A scroll listener estimates horizontal speed and asks the callback to recompute exposure
 * when scrolling is slow. `bind` may run repeatedly; it swaps out the previous scroll listener
 * instead of stacking a new one.
 */
package com.liulishuo.overlord.explore.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.app.AppConfig
import com.liulishuo.lingodarwin.center.util.AppRouter
import com.liulishuo.lingodarwin.center.util.DensityUtils
import com.liulishuo.overlord.explore.R
import com.liulishuo.overlord.explore.adapter.DmpCardAdapter
import com.liulishuo.overlord.explore.model.DmpCardAllModel
import com.liulishuo.overlord.explore.model.DmpCardModel
import com.liulishuo.overlord.explore.utils.BannerClickListener
import kotlinx.android.synthetic.main.dmp_view_card.view.*
import kotlin.math.abs

class ExploreCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Only assigned in `bind`, after the empty-cards check, so a model with no cards leaves it
     * unset or holding the previous adapter.
     */
    private lateinit var cardAdapter: DmpCardAdapter
    /**
     * Remembers the listener added by the last `bind`, so the next `bind` can remove it before
     * adding a fresh one.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.dmp_view_card, this)
        // Attached once at construction, so snapping applies to whichever orientation a later
        // `bind` picks.
        PagerSnapHelper().attachToRecyclerView(rvRecommendCourse)
    }

    fun bind(dmpModel: DmpCardAllModel, callback: BannerClickListener) {
        if (AppConfig.isDebug())
            tvResourceId.run {
                visibility = View.VISIBLE
                text = dmpModel.resourceId.toString()
            }
        tvDarwinTitle.text = dmpModel.moduleTitle
        tvDarwinSubtitle.text = dmpModel.subTitle
        tvBoutique.text = dmpModel.tag
        val cards = dmpModel.cards
        // When the card list is null or empty, the texts are updated but the list keeps whatever
        // adapter and listeners an earlier `bind` set.
        if (cards.isNullOrEmpty()) return
        if (cards.size == 1) {
            rvRecommendCourse.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            cardAdapter = DmpCardAdapter(
                    requireNotNull(dmpModel.cards),
                    R.layout.dmp_item_card_detail_single
            )
        } else {
            rvRecommendCourse.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            cardAdapter = DmpCardAdapter(
                    requireNotNull(dmpModel.cards),
                    R.layout.dmp_item_card_detail
            )

        }
        rvRecommendCourse.adapter = cardAdapter
        cardAdapter.onAttachedToRecyclerView(rvRecommendCourse)
        cardAdapter.setOnItemClickListener { _, _, position ->
            val customTag = if ((cardAdapter.data[position] as DmpCardModel).type == 2) "card_detail" else "card_big_pic"
            callback.onModuleItemClick(
                    customTag,
                    position,
                    (cardAdapter.data[position] as DmpCardModel).targetUrl.toString(),
                    "", dmpModel.boxId, dmpModel.resourceId, dmpModel.strategyId)
            (cardAdapter.data[position] as DmpCardModel).targetUrl?.apply {
                AppRouter.toRouter(this, context)
            }

        }
        scrollListener?.let { rvRecommendCourse.removeOnScrollListener(it) }
        rvRecommendCourse.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Starts at 0, so the first `onScrolled` measures its elapsed time from 0.
            private var lastScrollTime = 0L

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Speed is horizontal distance in dp divided by milliseconds since the previous
                // callback; vertical movement (`dy`) is ignored.
                val v = DensityUtils.toDp(dx)
                val now = System.currentTimeMillis()
                val diff = now - lastScrollTime
                lastScrollTime = now
                // Two callbacks in the same millisecond would give a diff of 0, so the divisor is
                // clamped to 1.
                val speed = v / if (diff <= 0) 1L else diff
                // Only slow but nonzero movement triggers: 15 dp over 10 ms passes, 30 dp over 10
                // ms does not, and `dx` of 0 never does.
                if (abs(speed) < 2.0f && abs(speed) > 0.0f) {
                    callback.recomputeExposure()
                }
            }
        }.also { scrollListener = it })

    }

}
