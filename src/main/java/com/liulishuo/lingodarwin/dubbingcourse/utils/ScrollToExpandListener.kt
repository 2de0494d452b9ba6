/*
 * Snaps a vertical list so that a whole item sits at the top when scrolling stops, then has the
 * subclass expand that item. onScrolled sums scrollY, and expandRequested carries a pending expand
 * across the snap's smooth scroll until a later non-settling state fires it.
 */
package com.liulishuo.lingodarwin.dubbingcourse.utils

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.dubbingcourse.DubbingLogger

abstract class ScrollToExpandListener : RecyclerView.OnScrollListener() {
    private var expandRequested = false
    private var lastScrollState = 0
    private var idleScrollY = 0
    private var scrollY = 0
    private var pendingPosition = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Needs a LinearLayoutManager on the list.
        val lm = recyclerView.layoutManager as LinearLayoutManager?
        DubbingLogger.info(TAG, "onScrollStateChanaged oldState = %d new state = %d", lastScrollState, newState)

        val downFlag = scrollY - idleScrollY > 0
        // Runs only on the first idle after a drag or fling, and not while an expand is already
        // pending.
        if (!expandRequested && lastScrollState != RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_IDLE) {
            DubbingLogger.info(TAG, "fire dragToScroll")

            var firstPosition = lm!!.findFirstVisibleItemPosition()
            val itemV: View? = lm.findViewByPosition(firstPosition)
            // When scrolling down and the top item is more than half hidden, for example top -250
            // on a 400-pixel item, the next item is chosen.
            if (downFlag && Math.abs(itemV!!.top) > itemV.height / 2) {
                firstPosition = getNextPosition(firstPosition)
            }
            val targetPosition = firstPosition
            // Posted so the view offsets are read after this callback returns.
            recyclerView.post(object : Runnable {
                override fun run() {
                    val v = lm.findViewByPosition(targetPosition)
                    if (v != null) {
                        val y = v.top
                        // With no offset there is nothing to scroll, so it expands
                        // right away instead of waiting for a scroll-state change.
                        if (y == 0) {
                            expandToPosition(targetPosition)
                        } else {
                            expandRequested = true
                            recyclerView.smoothScrollBy(0, y)
                            DubbingLogger.info(TAG, "smoothScrollBy dy = %d", y)
                        }
                    }
                }
            })
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            idleScrollY = scrollY
        }
        // Fires a pending expand once the list is not settling. This covers the idle after the
        // snap's smooth scroll and the next state change after requestExpand.
        if (newState != RecyclerView.SCROLL_STATE_SETTLING && expandRequested) {
            var pos = lm!!.findFirstCompletelyVisibleItemPosition()
            // If all content fits and no scrolling is possible, the queued position from
            // requestExpand wins over the first fully visible item.
            if (pendingPosition > -1 && !recyclerView.canScrollVertically(1) && !recyclerView.canScrollVertically(-1)) {
                pos = pendingPosition
            }
            expandToPosition(pos)
            DubbingLogger.info(TAG, "try to expand position = %d", pos)
            expandRequested = false
            pendingPosition = -1
        }
        lastScrollState = newState
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        DubbingLogger.info(TAG, "onScrolled dy = %d", dy)
        scrollY += dy
    }

    open fun requestExpand(position: Int) {
        expandRequested = true
        pendingPosition = position
    }

    abstract fun expandToPosition(position: Int)

    protected open fun getNextPosition(currentVisiblePosition: Int) = currentVisiblePosition + 1

    companion object {
        private const val TAG = "ScrollToExpandListener"
    }
}
