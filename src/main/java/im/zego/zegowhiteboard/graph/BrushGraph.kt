/*
 * Builds a freehand stroke as an android Path, either from live touch events or from a point array
 * that arrives with graphic properties. When neighbouring points are under 4 px apart on both
 * axes, they are joined by a straight segment and a new contour starts. Wider steps use a
 * quadratic curve whose control point is the midpoint of the two points. graphRange grows to the
 * bounding box of every point, and originalPosition records its top-left once the stroke is
 * complete, so later move calls show up as offsets.
 */
package im.zego.zegowhiteboard.graph

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.view.MotionEvent

import com.zego.edu.whiteboard.ZegoWhiteboardCanvas
import com.zego.edu.whiteboard.ZegoWhiteboardGraphicProperties

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class BrushGraph : BaseWhiteboardGraph() {

    private val path = Path()

    private val bounds = RectF()

    init {
        graphType = GraphType.BRUSH
    }

    override fun move(dx: Float, dy: Float) {
        path.offset(dx, dy)
        graphRange.offset(dx, dy)
    }

    override fun drawGraph(pageId: Int, drawId: Int, canvas: ZegoWhiteboardCanvas) {
        canvas.drawPath(pageId, drawId)
    }

    /**
     * Swaps in this stroke's color and width, then restores the caller's values, so a Paint shared
     * across graphs is left as it was.
     */
    override fun draw(canvas: Canvas, paint: Paint) {
        val color = paint.color
        val strokeWidth = paint.strokeWidth
        paint.color = this.color
        paint.strokeWidth = this.strokeWidth
        canvas.drawPath(path, paint)
        paint.color = color
        paint.strokeWidth = strokeWidth
    }

    fun loadFromProperties(properties: ZegoWhiteboardGraphicProperties, pointArray: Array<Point>) {
        reset()
        // A single point becomes a zero-length segment with a zero-size range, which hasContent
        // then reports as empty.
        when (pointArray.size) {
            1 -> {
                val point = pointArray[0]
                path.moveTo(point.x.toFloat(), point.y.toFloat())
                path.lineTo(point.x.toFloat(), point.y.toFloat())
                graphRange.set(
                    point.x.toFloat(),
                    point.y.toFloat(),
                    point.x.toFloat(),
                    point.y.toFloat()
                )
            }
            else -> {
                val iterator = pointArray.iterator()
                var before: Point = Point(pointArray[0])
                val wrapperPoint = Point(pointArray[0])
                path.moveTo(wrapperPoint.x.toFloat(), wrapperPoint.y.toFloat())
                path.lineTo(wrapperPoint.x.toFloat(), wrapperPoint.y.toFloat())
                graphRange.set(
                    wrapperPoint.x.toFloat(),
                    wrapperPoint.y.toFloat(),
                    wrapperPoint.x.toFloat(),
                    wrapperPoint.y.toFloat()
                )
                // Skips the first element, which was already used as the starting point.
                iterator.next()
                while (iterator.hasNext()) {
                    val point = iterator.next()
                    val x = point.x
                    val y = point.y
                    // Each point is compared with the previous array point. From (10,10), the
                    // point (12,13) differs by 2 and 3 and gets a line. The point (20,10) differs
                    // by 10 and gets quadTo with control point (15.0, 10.0).
                    if ((abs(x - before.x) < 4) && (abs(y - before.y) < 4)) {
                        path.lineTo(x.toFloat(), y.toFloat())
                        path.moveTo(point.x.toFloat(), point.y.toFloat())
                    } else {
                        path.quadTo(
                            ((before.x + x) / 2f),
                            ((before.y + y) / 2f),
                            x.toFloat(),
                            y.toFloat()
                        )
                    }
                    graphRange.left = min(point.x.toFloat(), graphRange.left)
                    graphRange.right = max(point.x.toFloat(), graphRange.right)
                    graphRange.top = min(point.y.toFloat(), graphRange.top)
                    graphRange.bottom = max(point.y.toFloat(), graphRange.bottom)
                    before = point
                }
            }
        }
        // The top-left is captured in the points' own coordinates before move applies pos, so
        // getOffsetX returns pos.x. For example, points whose left edge is 5 with pos.x 100 give
        // graphRange.left 105 and an offset of 100.
        originalPosition.set(graphRange.left, graphRange.top)
        color = properties.color()
        strokeWidth = properties.size().toFloat()
        timestamp = properties.zOrder().toLong()
        move(properties.pos().x.toFloat(), properties.pos().y.toFloat())
    }

    override fun onTouchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Clears the previous stroke so a reused instance holds only this gesture.
                // downX/downY were set by handleTouchEvent just before this call.
                reset()
                path.moveTo(downX, downY)
                path.lineTo(downX, downY)
                graphRange.set(downX, downY, downX, downY)
            }
            MotionEvent.ACTION_MOVE -> {
                // previousX/Y hold the last event's position, so the 4 px test measures the step
                // since that event. Other actions, including ACTION_UP, add no point.
                val endX = abs(currentX - previousX)
                val endY = abs(currentY - previousY)
                if (endX < 4 && endY < 4) {
                    path.lineTo(currentX, currentY)
                    path.moveTo(currentX, currentY)
                } else {
                    path.quadTo(
                        (currentX + previousX) / 2,
                        (currentY + previousY) / 2,
                        currentX,
                        currentY
                    )
                }
                graphRange.left = min(currentX, graphRange.left)
                graphRange.right = max(currentX, graphRange.right)
                graphRange.top = min(currentY, graphRange.top)
                graphRange.bottom = max(currentY, graphRange.bottom)
            }
        }
    }

    /**
     * Records the finished stroke's top-left as the base that later moves are measured from.
     */
    override fun finishDraw(pageId: Int, drawId: Int, canvas: ZegoWhiteboardCanvas) {
        canvas.endDraw()
        originalPosition.set(graphRange.left, graphRange.top)
    }

    override fun startDraw(pageId: Int, drawId: Int, canvas: ZegoWhiteboardCanvas) {
        graphId = canvas.beginDraw(graphType.value, pageId, drawId)
    }

    /**
     * Uses exact bounds. A lone dot has zero width and height and counts as empty. A straight
     * horizontal stroke still has width, so it counts.
     */
    override fun hasContent(): Boolean {
        path.computeBounds(bounds, true)
        return bounds.width() != 0f || bounds.height() != 0f
    }

    fun reset() {
        path.reset()
        graphRange.setEmpty()
        originalPosition.set(0f, 0f)
        timestamp = 0
    }

}
