/*
 * A FrameLayout that sizes itself to fit the largest box with height/width equal to the
 * coronaAspectRatio XML attribute inside the space its parent offers, then hands its children
 * exact specs of that size. Without the attribute it measures like a plain FrameLayout. It also
 * refuses all touch events.
 */
package com.liulishuo.lingodarwin.corona.streaming.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.liulishuo.lingodarwin.corona.R

class CoronaAspectRatioFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * -1 is the "unset" sentinel; the value is assigned only from XML in init.
     */
    private var aspectRatio: Float = -1f

    init {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.CoronaAspectRatioFrameLayout)
            aspectRatio = array.getFloat(R.styleable.CoronaAspectRatioFrameLayout_coronaAspectRatio, -1f)
            array.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (aspectRatio == -1f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        // For example, with 1000x800 available and ratio 0.5625, 1000*0.5625=562.5 fits under 800,
        // so height becomes 562. With only 500 of height, width becomes 500/0.5625=888. Spec sizes
        // are used whatever the mode, so an UNSPECIFIED size of 0 gives 0.
        if (width * aspectRatio <= height) {
            height = (width * aspectRatio).toInt()
        } else {
            width = (height / aspectRatio).toInt()
        }

        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }

    /**
     * Returning false without calling super means neither this layout nor its children see any
     * touch, and the event is reported as unhandled to the parent.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return false
    }

    companion object
}
