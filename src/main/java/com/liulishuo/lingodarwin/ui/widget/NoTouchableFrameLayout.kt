package com.liulishuo.lingodarwin.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * A FrameLayout whose children get no touches while it is set untouchable (setTouchAble(false)):
 * the layout takes every touch and drops it. Touchable again, touches reach the children as usual.
 */
open class NoTouchableFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var touchAble = true

    fun setTouchAble(touchAble: Boolean) {
        this.touchAble = touchAble
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        if (!touchAble) true else super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean =
        if (!touchAble) true else super.onTouchEvent(event)
}
