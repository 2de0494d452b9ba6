/*
 * Reports list items as they become visible in a RecyclerView backed by a BaseQuickAdapter, once
 * per stretch of visibility. On each scroll callback it collects the positions whose child view
 * has its center strictly inside the list's bounds. It fires the listener for those not reported
 * on earlier passes, then forgets any position no longer visible, so that position fires again
 * when it returns. Nothing is reported until the first scroll event, and any exception during a
 * pass is swallowed.
 */
package com.liulishuo.lingodarwin.center.helper

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

class ExposureScrollListener<T> : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

    /**
     * Positions visible on the current pass; cleared at the start of each pass.
     */
    private val exposedPositions = mutableListOf<Int>()
    /**
     * Positions already reported and still visible; an entry is added when first reported and
     * removed once it leaves view.
     */
    private val lastExposedPositions = mutableListOf<Int>()
    private var listener: BatchListener<T>? = null

    fun attachTo(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(this)
    }

    fun setListener(listener: BatchListener<T>?) {
        this.listener = listener
    }

    @Suppress("UNCHECKED_CAST")
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        try {
            val layoutManager = recyclerView.layoutManager ?: return
            exposedPositions.clear()
            val maxHeight = recyclerView.height
            val maxWidth = recyclerView.width
            val childCount = recyclerView.childCount

            for (i in 0 until childCount) {
                val position = layoutManager.getPosition(recyclerView.getChildAt(i))
                val child = recyclerView.getChildAt(i)
                val childHeight = child.measuredHeight
                val childWidth = child.measuredWidth
                val top = child.top
                val left = child.left
                // The visibility test uses the child's center: with height 120, top -50 gives
                // center 10, which counts, and top -70 gives -10, which doesn't.
                val heightCenterValue = top + childHeight.div(2)
                val widthCenterValue = left + childWidth.div(2)
                val adapter = recyclerView.adapter as? BaseQuickAdapter<*, *>
                if (adapter != null && heightCenterValue >= 1 &&
                    maxHeight > heightCenterValue &&
                    widthCenterValue >= 1 &&
                    maxWidth > widthCenterValue
                ) {
                    exposedPositions.add(position)
                    if (!lastExposedPositions.contains(position)) {
                        lastExposedPositions.add(position)
                        val type = adapter.getItemViewType(position)
                        // The data index excludes header views; T is erased at runtime, so this
                        // cast does not check the element type.
                        val eItem = adapter.getItem(position - adapter.headerLayoutCount) as? T
                        when (type) {
                            BaseQuickAdapter.FOOTER_VIEW -> {
                                listener?.onEnd()
                            }
                            BaseQuickAdapter.HEADER_VIEW -> {
                                listener?.onBegin()
                            }
                            else -> if (eItem != null) {
                                listener?.onProgress(eItem, position)
                            }
                        }
                    }
                }
            }
            // A position reported earlier but absent now is forgotten, so scrolling it back into
            // view reports it again; with no BaseQuickAdapter, every position is forgotten here.
            val iterator = lastExposedPositions.iterator()
            while (iterator.hasNext()) {
                val index = iterator.next()
                if (!exposedPositions.contains(index)) {
                    iterator.remove()
                }
            }
        } catch (e: Exception) {
            // ignore
        }
    }
}
