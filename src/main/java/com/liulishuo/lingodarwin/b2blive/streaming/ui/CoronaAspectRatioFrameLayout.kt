/*
 * Frame layout that, when an aspect ratio attribute is set, takes width times that ratio as its
 * height, fitted inside the space its parent offers, and swallows all touch input.
 */
package com.liulishuo.lingodarwin.b2blive.streaming.ui

import com.liulishuo.lingodarwin.b2blive.AppResourceIds

class CoronaAspectRatioFrameLayout
@kotlin.jvm.JvmOverloads
constructor(context: android.content.Context, attrs: android.util.AttributeSet? = null) :
        android.widget.FrameLayout(context, attrs) {

    // -1 means no ratio. It stays -1 when attrs is null or the attribute is absent, and onMeasure
    // then measures normally.
    private var aspectRatio = -1.0f

    init {
        attrs?.let {
            val array = context.obtainStyledAttributes(
                    attrs,
                    AppResourceIds.StyleableResources.CoronaAspectRatioFrameLayout
            )
            aspectRatio = array.getFloat(
                    AppResourceIds.StyleableResources.CoronaAspectRatioFrameLayout_coronaAspectRatio,
                    -1.0f
            )
            array.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (aspectRatio == -1.0f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // height = width * aspectRatio, shrunk to fit inside the given size
        var w = android.view.View.MeasureSpec.getSize(widthMeasureSpec)
        var h = android.view.View.MeasureSpec.getSize(heightMeasureSpec)
        // Example with ratio 0.5625: 1080x1920 gives 607.5 ≤ 1920, so h becomes 607; 1080x500
        // gives 607.5 > 500, so w becomes 888 from 500 / 0.5625.
        if (w * aspectRatio <= h) {
            h = (w * aspectRatio).toInt()
        } else {
            w = (h / aspectRatio).toInt()
        }

        super.onMeasure(
                android.view.View.MeasureSpec.makeMeasureSpec(w, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(h, android.view.View.MeasureSpec.EXACTLY)
        )
    }

    // Touch events are never passed on to the children
    override fun dispatchTouchEvent(event: android.view.MotionEvent?): Boolean {
        // Returning false also reports the event as unhandled, so it goes back to the parent.
        return false
    }
}
