/*
 * Defines a tool whose createGraph always returns null, so it produces no graph. Its companion hit
 * test checks a touch against a graph's bounding box.
 */
package im.zego.zegowhiteboard.tool

import android.graphics.RectF
import android.view.MotionEvent

import im.zego.zegowhiteboard.graph.BaseWhiteboardGraph

import kotlin.math.pow
import kotlin.math.sqrt

class DefaultGraphFactory : WhiteboardTool() {

    init {
        setToolType(64)
    }

    override fun createGraph(event: MotionEvent): BaseWhiteboardGraph? {
        return null
    }

    companion object {

        /**
         * 外接矩形对角线小于24时，命中范围为向外扩展20的外接矩形区域
         * 否则命中范围为外接矩形区域
         */
        fun hitTest(rect: RectF, event: MotionEvent): Boolean {
            val distance =
                sqrt(rect.width().toDouble().pow(2.0).toFloat() + rect.height().toDouble().pow(2.0).toFloat())
            // A 10 by 10 box has a diagonal of about 14.1, so a touch 15 px left of it still hits.
            // The right and bottom edges are exclusive in both branches.
            return if (distance < 24) {
                event.x >= rect.left - 20 && event.x < rect.right + 20 &&
                        event.y >= rect.top - 20 && event.y < rect.bottom + 20
            } else rect.contains(event.x, event.y)
        }
    }
}
