/*
 * Draws face key points over a view as filled dots and connecting line segments, scaled so the
 * key-point frame fills the view. Callers hand in raw points with the frame size that produced
 * them. These are stored and turned into view coordinates by scalePoints, both on each update and
 * whenever the view resizes. onDraw then renders the indexed subsets from the companion tables. It
 * draws the mouth set in opaque white and the connection set in half-transparent white.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.business.ai.detect.FaceKeyPoint

class FaceOverlay @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attributeSet, defStyle) {

    private val mouthPointSize = context.resources.displayMetrics.dpToPx(3f)
    private val mouthStrokeWidth = context.resources.displayMetrics.dpToPx(1.3f)

    private val contourPointSize = context.resources.displayMetrics.dpToPx(2f)
    private val contourStrokeWidth = context.resources.displayMetrics.dpToPx(0.5f)

    private val path = Path()
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x80FFFFFF.toInt()
    }

    private var keyPoints = emptyArray<FaceKeyPoint>()
    private var keyPointWidth = 0
    private var keyPointHeight = 0

    private val scaledPoints = ArrayList<FaceKeyPoint>(68)

    /**
     * Below Android P the view is marked as not drawing. Because updateKeyPoints checks
     * willNotDraw, every update is ignored on those versions and nothing is ever shown.
     */
    init {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            setWillNotDraw(true)
        }
    }

    private fun DisplayMetrics.dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this)
    }

    /**
     * Posting moves the state change and redraw onto the UI thread, so this may be called from any
     * thread. Updates that arrive while the view is detached or not drawing are dropped. The
     * result is post's Boolean.
     */
    fun updateKeyPoints(keyPoints: Array<FaceKeyPoint>, width: Int, height: Int) =
        post {
            if (isAttachedToWindow && !willNotDraw()) {
                this.keyPoints = keyPoints
                this.keyPointWidth = width
                this.keyPointHeight = height
                scalePoints()
                invalidate()
            }
        }

    /**
     * Passing a zero size makes scalePoints leave scaledPoints empty, so the next onDraw draws
     * nothing.
     */
    fun clearKeyPoints() {
        updateKeyPoints(emptyArray(), 0, 0)
    }

    /**
     * Rescales the stored points against the new view size so they stay aligned without a new
     * update.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        scalePoints()
    }

    override fun onDraw(canvas: Canvas) {
        if (scaledPoints.isEmpty()) return

        if (keyPointWidth == 0 || keyPointHeight == 0) return

        // Both sets are drawn with their point-only list and then their segment pairs. The two
        // Paint objects are reused, so drawPoints and drawConnections each reset style and stroke
        // width before use.
        drawPoints(canvas, mouthIndexList, pointPaint, mouthPointSize)
        drawConnections(canvas, mouthIndices, pointPaint, mouthStrokeWidth)
        drawPoints(canvas, connectionIndexList, linePaint, contourPointSize)
        drawConnections(canvas, connectionIndices, linePaint, contourStrokeWidth)
    }

    private fun drawPoints(canvas: Canvas, indices: List<Int>, paint: Paint, pointSize: Float) {
        paint.style = Paint.Style.FILL
        paint.strokeWidth = pointSize
        // Indices beyond the scaled points are skipped silently. An index that appears in several
        // pairs is drawn once per appearance.
        indices.asSequence()
            .map { scaledPoints.getOrNull(it) }
            .filterNotNull()
            .forEach {
                canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), pointSize / 2, paint)
            }
    }

    private fun drawConnections(
        canvas: Canvas,
        indices: Array<Int>,
        paint: Paint,
        strokeWidth: Float
    ) {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        canvas.drawPath(buildPath(indices), paint)
    }

    // Indices come in pairs; each pair is one line segment.
    private fun buildPath(indices: Array<Int>): Path {
        // The single Path field is reset here. drawConnections consumes it before the next call
        // rebuilds it, so calls must stay sequential.
        path.reset()
        indices.asSequence()
            .map { scaledPoints.getOrNull(it) }
            .chunked(2)
            .forEach { (p1, p2) ->
                if (p1 != null && p2 != null) {
                    path.moveTo(p1.x.toFloat(), p1.y.toFloat())
                    path.lineTo(p2.x.toFloat(), p2.y.toFloat())
                } else {
                    BellLogger.logWarn("FaceOverlay", "point is out of bounds")
                }
            }
        return path
    }

    // Scales the key points to fill the view (center-crop) and centers the overflow.
    private fun scalePoints() {
        // Clearing first means any zero-sized frame or view leaves nothing to draw.
        scaledPoints.clear()
        if (keyPointWidth == 0 || keyPointHeight == 0 || width == 0 || height == 0) {
            BellLogger.logDebug("FaceOverlay", "keyPointW == 0 || keyPointH == 0 || width == 0 || height == 0")
            return
        }
        val keyPointWHRatio = keyPointWidth.toFloat() / keyPointHeight
        val widthHeightRatio = width.toFloat() / height
        val scale: Float
        val minusWidth: Int
        val minusHeight: Int
        // The dimension that is relatively shorter decides the scale, and the other axis overflows
        // and is shifted back by half the overflow. For example, a 640x480 frame in a 1080x1080
        // view has ratio 1.33 > 1. That gives scale = 1080/480 = 2.25 and a scaled width of 1440,
        // so minusWidth = -(360)/2 = -180.
        if (keyPointWHRatio > widthHeightRatio) {
            scale = height.toFloat() / keyPointHeight
            // The overflow is truncated to Int before halving, so odd overflows lose up to a pixel
            // of centering.
            minusWidth = -(keyPointWidth * scale - width).toInt() / 2
            minusHeight = 0
        } else {
            scale = width.toFloat() / keyPointWidth
            minusHeight = -(keyPointHeight * scale - height).toInt() / 2
            minusWidth = 0
        }

        keyPoints.forEach { point ->
            scaledPoints.add(
                FaceKeyPoint(
                    point.x * scale + minusWidth,
                    point.y * scale + minusHeight
                )
            )
        }
    }

    companion object {
        private val mouthIndices = arrayOf(
            48, 49,
            49, 50,
            50, 51,
            51, 52,
            52, 53,
            53, 54,
            54, 63,
            63, 62,
            62, 61,
            61, 48,
            48, 67,
            67, 66,
            66, 65,
            65, 54,
            54, 55,
            55, 57,
            57, 59,
            59, 48
        )
        /**
         * A list copy for drawPoints, which takes a List rather than an Array.
         */
        private val mouthIndexList = mouthIndices.toList()

        /**
         * Pairs of indices into scaledPoints, each pair one segment, drawn with the
         * half-transparent paint.
         */
        private val connectionIndices = arrayOf(
            17, 19,
            0, 17,
            0, 36,
            17, 36,
            17, 21,
            36, 39,
            17, 39,
            36, 21,
            21, 39,
            24, 26,
            26, 16,
            16, 45,
            45, 26,
            45, 42,
            45, 22,
            22, 42,
            26, 22,
            26, 42,
            21, 27,
            27, 22,
            39, 28,
            28, 42,
            27, 28,
            39, 32,
            39, 30,
            28, 30,
            42, 30,
            42, 34,
            30, 32,
            30, 34,
            32, 34,
            32, 48,
            32, 54,
            32, 51,
            32, 54,
            30, 48,
            30, 51,
            30, 54,
            34, 48,
            34, 51,
            34, 54,

            50, 61,
            61, 49,
            61, 51,
            51, 62,
            62, 50,
            51, 63,
            63, 52,
            63, 53,
            52, 62,
            67, 59,
            59, 66,
            66, 57,
            57, 67,
            66, 55,
            55, 65,
            65, 57,
            48, 4,
            48, 6,
            48, 8,
            59, 8,
            57, 8,
            55, 8,
            54, 8,
            54, 10,
            54, 12,

            4, 6,
            6, 8,
            8, 10,
            10, 12
        )

        private val connectionIndexList = connectionIndices.toList()
    }
}
