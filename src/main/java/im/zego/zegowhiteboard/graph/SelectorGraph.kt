/*
 * Draws a rubber-band selection rectangle from the touch-down point to the latest touch point. It
 * is drawn only locally: drawGraph, startDraw and finishDraw are empty, so nothing reaches the SDK
 * canvas. It starts with the shared default color and a 2 px stroke.
 */
package im.zego.zegowhiteboard.graph

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.view.MotionEvent

import com.zego.edu.whiteboard.ZegoWhiteboardCanvas

import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

class SelectorGraph : BaseWhiteboardGraph() {

    companion object {

        val defaultColor = Color.parseColor("#b7bac2")

        val defaultStrokeWidth = 2f
    }

    private val startPoint = PointF()
    private val endPoint = PointF()

    init {
        graphType = GraphType.SELECTOR
        color = defaultColor
        strokeWidth = defaultStrokeWidth
    }

    override fun move(dx: Float, dy: Float) {
        startPoint.offset(dx, dy)
        endPoint.offset(dx, dy)
        graphRange.offset(dx, dy)
    }

    override fun drawGraph(pageId: Int, drawId: Int, canvas: ZegoWhiteboardCanvas) {
    }

    /**
     * Draws the rectangle in the selector style, then a white rectangle one pixel larger on every
     * side using the min/max corners, then restores the caller's Paint values.
     */
    override fun draw(canvas: Canvas, paint: Paint) {
        val color = paint.color
        val strokeWidth = paint.strokeWidth
        paint.color = this.color
        paint.strokeWidth = this.strokeWidth
        canvas.drawRect(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint)
        paint.color = Color.WHITE
        canvas.drawRect(
            min(startPoint.x, endPoint.x) - 1, min(startPoint.y, endPoint.y) - 1,
            max(startPoint.x, endPoint.x) + 1, max(startPoint.y, endPoint.y) + 1, paint
        )
        paint.color = color
        paint.strokeWidth = strokeWidth
    }

    override fun startDraw(pageId: Int, drawId: Int, canvas: ZegoWhiteboardCanvas) {

    }

    override fun finishDraw(pageId: Int, drawId: Int, canvas: ZegoWhiteboardCanvas) {

    }

    override fun onTouchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startPoint.set(downX, downY)
                endPoint.set(downX, downY)
                graphRange.set(startPoint.x, startPoint.y, endPoint.x, endPoint.y)
            }
            // Move, cancel and up all set the end corner, and graphRange is kept normalized. For
            // example, a start of (50,50) dragged to (20,80) gives left 20, top 50, right 50 and
            // bottom 80.
            MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP,
            -> {
                endPoint.set(currentX, currentY)
                graphRange.left = min(startPoint.x, endPoint.x)
                graphRange.top = min(startPoint.y, endPoint.y)
                graphRange.right = max(startPoint.x, endPoint.x)
                graphRange.bottom = max(startPoint.y, endPoint.y)
            }
        }
    }

    /**
     * Counts as content only when the diagonal exceeds 10 px. A 6 by 8 drag has a diagonal of
     * exactly 10, so it is rejected.
     */
    override fun hasContent(): Boolean {
        return hypot(startPoint.x - endPoint.x, startPoint.y - endPoint.y) > 10
    }
}
