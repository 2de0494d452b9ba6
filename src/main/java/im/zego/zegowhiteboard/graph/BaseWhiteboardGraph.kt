/*
 * Holds the shared state of a drawable whiteboard shape: its type, id and style, its bounding box
 * in graphRange, and the touch positions recorded by handleTouchEvent. Subclasses build their
 * shape in onTouchEvent and render it through draw, while startDraw, drawGraph and finishDraw work
 * with the SDK canvas.
 */
package im.zego.zegowhiteboard.graph

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent

import com.zego.edu.whiteboard.ZegoWhiteboardCanvas

abstract class BaseWhiteboardGraph {

    /**
     * Each subclass sets this in init. Reading it before then, including through toString, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var graphType: GraphType
    var timestamp: Long = 0
    var graphId: Long = 0
    var color: Int = Color.BLACK
    var strokeWidth = 10f

    var downX = 0f
        private set
    var downY = 0f
        private set

    var currentX = 0f
        private set

    var currentY = 0f
        private set

    var previousX = 0f
        private set

    var previousY = 0f
        private set

    /**
     * SELECTOR is 0 and the others are powers of two. RECT is 8 and ELLIPSE is 16, even though
     * ELLIPSE is listed first. BrushGraph passes value to beginDraw.
     */
    enum class GraphType(val value: Int) {
        SELECTOR(0), // 选择
        BRUSH(1), // 画笔
        TEXT(1 shl 1), // 文本
        LINE(1 shl 2), // 线段
        ELLIPSE(1 shl 4), // 圆
        RECT(1 shl 3), // 矩形
    }

    val graphRange = RectF()
    val originalPosition = PointF()

    /**
     * Gives how far the graph has moved since originalPosition was recorded: graphRange.left 130
     * with originalPosition.x 100 gives 30.
     */
    fun getOffsetX(): Float {
        return graphRange.left - originalPosition.x
    }

    fun getOffsetY(): Float {
        return graphRange.top - originalPosition.y
    }

    fun handleTouchEvent(event: MotionEvent) {
        currentX = event.x
        currentY = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
        }
        // current is set before the subclass hook and previous after it, so during onTouchEvent
        // previousX/previousY still hold the prior event's position.
        onTouchEvent(event)
        previousX = currentX
        previousY = currentY
    }

    open fun onTouchEvent(event: MotionEvent) {}

    abstract fun drawGraph(pageId: Int, drawId: Int, canvas: ZegoWhiteboardCanvas)

    abstract fun draw(canvas: Canvas, paint: Paint)

    abstract fun startDraw(pageId: Int, drawId: Int, canvas: ZegoWhiteboardCanvas)

    abstract fun finishDraw(pageId: Int, drawId: Int, canvas: ZegoWhiteboardCanvas)

    abstract fun move(dx: Float, dy: Float)

    abstract fun hasContent(): Boolean

    override fun toString(): String {
        return "graphType:$graphType" +
                ",graphId:$graphId" +
                ",graphRange:$graphRange" +
                ",originalPosition:$originalPosition"
    }
}
