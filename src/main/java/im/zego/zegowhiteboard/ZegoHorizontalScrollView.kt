/*
 * A horizontal scroller that must be the direct child of a ZegoWhiteboardView, because every
 * override casts its parent to that type. It forwards each scroll change to the parent. Touches
 * are neither intercepted nor scrolled unless the parent's mEnableScroll is true. After an up or
 * cancel event it samples scrollX every 100 ms, and once two samples match it reports the stop
 * through onScrollStop.
 */
package im.zego.zegowhiteboard

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

internal class ZegoHorizontalScrollView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : HorizontalScrollView(context, attrs, defStyleAttr) {
    /**
     * 记录上次滚动的横坐标
     */
    private var scrollOffset = 0

    /**
     * 滚动间隔为100毫秒
     */
    private val scrollDelay = 100L
    private lateinit var scrollerTask: Runnable

    constructor(context: Context?) : this(context, null) {}

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0) {}

    init {
        isVerticalFadingEdgeEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        scrollerTask = object : Runnable {
            override fun run() {
                val newPosition = scrollX
                // Equal readings 100 ms apart mean the fling has settled. Otherwise it records the
                // new position and polls again.
                if (scrollOffset - newPosition == 0) { //触发滚动停止事件
                    val whiteboardView = parent as ZegoWhiteboardView
                    whiteboardView.onScrollStop()
                } else {
                    scrollOffset = this@ZegoHorizontalScrollView.scrollX
                    postDelayed(scrollerTask, scrollDelay)
                }
            }
        }
    }

    fun startScrollMonitor() {
        scrollOffset = this@ZegoHorizontalScrollView.scrollX
        postDelayed(scrollerTask, scrollDelay)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val whiteboardView = parent as ZegoWhiteboardView
        if (whiteboardView.mEnableScroll) {
            return super.onInterceptTouchEvent(ev)
        }
        return false
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        val whiteboardView = parent as ZegoWhiteboardView
        whiteboardView.onCBScrollChanged(l, t, oldl, oldt)
    }

    /**
     * With scrolling disabled, returning true claims the gesture but skips the superclass, so
     * nothing scrolls.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val whiteboardView = parent as ZegoWhiteboardView
        if (whiteboardView.mEnableScroll) {
            if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
                startScrollMonitor()
            }
            return super.onTouchEvent(ev)
        }
        return true
    }

}
