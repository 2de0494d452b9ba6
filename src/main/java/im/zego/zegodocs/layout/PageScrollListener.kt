/*
 * Forwards RecyclerView scroll events to a RecyclerLayoutListener: onLayoutChanged fires only once
 * scrolling settles to idle, while every scroll step is passed on with its offsets converted to
 * floats.
 */
package im.zego.zegodocs.layout

import androidx.recyclerview.widget.RecyclerView

/**
 * 文档滚动监听
 */
internal class PageScrollListener : RecyclerView.OnScrollListener() {
    /**
     * Nothing is forwarded while it is null.
     */
    private var callback: RecyclerLayoutListener? = null

    fun setCallback(callback: RecyclerLayoutListener?) {
        this.callback = callback
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            this.callback?.onLayoutChanged(recyclerView)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        this.callback?.onLayoutScrolled(recyclerView, dx * 1F, dy * 1F)
    }
}
