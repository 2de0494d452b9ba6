/*
 * Fills the sticky header from whichever adapter item the container reports as current. It records
 * that position in fragment.selectedPosition, which StickyHeaderClickListener later reads. For a
 * pack header it shows the title and cover, then either the progress bar and expand arrow when
 * purchased or the purchase label when not.
 */
package com.liulishuo.lingodarwin.review.fragment.reviewlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.adapter.TravelEngAdapter
import com.liulishuo.lingodarwin.ui.stickydecoration.StickyHeadContainer
import com.liulishuo.lingodarwin.ui.widget.SegmentProgressBar
import com.liulishuo.ui.widget.RoundImageView

internal class StickyHeaderBinder(
    private val container: StickyHeadContainer,
    private val fragment: TravelEngReviewListFragment
) : StickyHeadContainer.HeaderCallback {

    /**
     * Called with the adapter position the sticky header is tracking; any item other than a
     * pack header (StickyHeaderItem) hides the header.
     */
    override fun onHeaderChanged(position: Int) {
        // Stored before the type check, so selectedPosition follows non-header positions too and a
        // tap there then finds no header.
        fragment.selectedPosition = position
        val header = fragment.sessionAdapter.data[position] as? TravelEngAdapter.StickyHeaderItem
        if (header != null) {
            container.visibility = View.VISIBLE
            val title = header.title
            val enabled = header.purchased
            val coverImage = header.coverImage
            container.findViewById<TextView>(R.id.travelEngStickyTitleText).text = title
            container.findViewById<RoundImageView>(R.id.thumb).loadImgFromNetWork(coverImage)
            if (enabled) {
                container.findViewById<TextView>(R.id.travelEngPurchase).visibility = View.GONE
                container.findViewById<SegmentProgressBar>(R.id.progress).visibility = View.VISIBLE
                // Segment count and maximum both use totalNum, so a pack with totalNum 5 and
                // finishedNum 2 shows 5 segments with progress 2 of 5.
                container.findViewById<SegmentProgressBar>(R.id.progress).setSegmentCount(header.totalNum)
                container.findViewById<SegmentProgressBar>(R.id.progress).progressMax = header.totalNum
                container.findViewById<SegmentProgressBar>(R.id.progress).setProgress(header.finishedNum, false)
                container.findViewById<ImageView>(R.id.arrowIcon).visibility = View.VISIBLE
                // The arrow mirrors the header's expanded state, pointing up when expanded and
                // down when collapsed.
                if (header.isExpanded) {
                    container.findViewById<ImageView>(R.id.arrowIcon).setImageResource(R.drawable.darwin_ic_cell_arrow_up_dark)
                } else {
                    container.findViewById<ImageView>(R.id.arrowIcon).setImageResource(R.drawable.darwin_ic_cell_arrow_down_dark)
                }
            } else {
                // Unpurchased packs show the purchase label, with the progress bar and arrow
                // hidden.
                container.findViewById<TextView>(R.id.travelEngPurchase).visibility = View.VISIBLE
                container.findViewById<SegmentProgressBar>(R.id.progress).visibility = View.GONE
                container.findViewById<ImageView>(R.id.arrowIcon).visibility = View.GONE
            }
        } else {
            container.visibility = View.GONE
        }
    }
}
