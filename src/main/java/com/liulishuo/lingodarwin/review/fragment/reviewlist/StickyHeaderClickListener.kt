/*
 * Handles taps on the sticky header by looking up the item at fragment.selectedPosition, which
 * StickyHeaderBinder keeps current, and toggling that pack header in the adapter.
 */
package com.liulishuo.lingodarwin.review.fragment.reviewlist

import android.view.View
import com.liulishuo.lingodarwin.center.toast.ToastUtil
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.adapter.TravelEngAdapter
import com.liulishuo.lingodarwin.ui.stickydecoration.StickyHeadContainer
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class StickyHeaderClickListener(
    private val container: StickyHeadContainer,
    private val fragment: TravelEngReviewListFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Anything other than a pack header at that position makes the tap do nothing but tracking.
        val header = fragment.sessionAdapter.getItem(fragment.selectedPosition) as? TravelEngAdapter.StickyHeaderItem
        if (header != null) {
            // A locked pack only shows a toast; otherwise the tap collapses an expanded header and
            // expands a collapsed one.
            if (!header.purchased) {
                ToastUtil.show(container.context, R.string.review_list_session_lock)
            } else if (header.isExpanded) {
                fragment.sessionAdapter.collapse(fragment.selectedPosition)
            } else {
                fragment.sessionAdapter.expand(fragment.selectedPosition)
            }
        }
        // Tracked for every tap, whatever the item.
        BehaviorTracker.trackClick(view)
    }
}
