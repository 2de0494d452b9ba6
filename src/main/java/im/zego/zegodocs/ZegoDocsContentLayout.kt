/*
 * Frame layout that passes each touch to a GestureHandler before normal dispatch, and lets the
 * handler draw before the children draw. Scale handling runs only while the parent ZegoDocsView
 * reports scaling enabled.
 */
package im.zego.zegodocs

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class ZegoDocsContentLayout : FrameLayout {
    private val gestureHandler = GestureHandler(this)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    fun onScaleTouch(event: MotionEvent) {
        // The parent must be a ZegoDocsView, or this cast throws ClassCastException.
        if ((parent as ZegoDocsView).getEnableScale()) {
            gestureHandler.handleScaleEvent(event)
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        gestureHandler.draw(canvas)
        super.dispatchDraw(canvas)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if ((parent as ZegoDocsView).getEnableScale()) {
            gestureHandler.handleScaleEvent(ev)
        }
        // Plain touch handling runs for every event, and super still dispatches it to the
        // children.
        gestureHandler.handleTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
}
