/*
 * Draws a horizontal track of evenly spaced circular nodes with a small start dot at the left end,
 * and fills the track and nodes up to the current progress in a second color. Sizes and colors
 * come from XML attributes read once at construction; setTotalNodeNum fixes the node count and
 * setProgress or animateToProgress picks the reached node. onDraw paints in three passes (track,
 * progress, overlays) that all place nodes through getNodeCenterX and share one Paint that
 * preparePaint resets before each pass. animateToProgress runs an AnimatorSet whose listeners
 * write the highlight, image-alpha and connector fields that the overlay pass reads while the
 * animating flag is set.
 */
package com.liulishuo.lingodarwin.ui.widget

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.ui.R
import com.liulishuo.lingodarwin.ui.util.CubicBezierInterpolator
import com.liulishuo.lingodarwin.ui.util.DensityUtil

class NodeProgressBar : View {
    private var bgColor = 0
    private var startNodeRadius = 0f
    private var nodeRadius = 0f
    private var nodeImageResId = 0
    /**
     * Extra pixels kept to the right of the track and above and below it, into which the highlight
     * ring around the current node grows from nodeRadius out to nodeRadius + spreadRange.
     */
    private var spreadRange = 0

    // fields about position
    private var totalNodeNum = 0
    /**
     * Index of the last reached node, counted from 1; 0 means only the start dot is reached.
     * setProgress keeps it within 0..totalNodeNum.
     */
    private var progress = 0

    // fields about animation
    private var animating = false
    /**
     * Written by the animators in startAnimations and read by drawHighlight, drawCurrentNodeImage
     * and drawConnector only while animating is true.
     */
    private var highlightRadius = 0f
    private var highlightAlpha = 0
    private var imageAlpha = 0
    private var lineProgressFraction = 0f

    // other fields
    private var nodeBitmap: Bitmap? = null
    private var lineHeight = 0f
    private var progressColor = 0
    /**
     * Shared by every draw method; each pass calls preparePaint first so the style, stroke width
     * and alpha of an earlier pass do not carry over.
     */
    private val paint = Paint()
    private val bitmapRect = RectF()

    constructor(context: Context) : super(context) {
        readAttributes(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs, defStyleAttr)
    }

    /**
     * When attrs is null, as with the one-argument constructor, every dimension and color keeps
     * its zero initial value; the defaults below only fill attributes missing from a given set.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.NodeProgressBar)
            bgColor = array.getColor(
                R.styleable.NodeProgressBar_npb_background_color,
                ContextCompat.getColor(context, R.color.ol_fill_static_tertiary)
            )
            progressColor = array.getColor(
                R.styleable.NodeProgressBar_npb_progress_color,
                ContextCompat.getColor(context, R.color.ol_fill_static_laix_green)
            )
            startNodeRadius = array.getDimensionPixelSize(
                R.styleable.NodeProgressBar_npb_start_node_radius,
                DensityUtil.dip2px(context, 6f)
            ).toFloat()
            nodeRadius = array.getDimensionPixelSize(
                R.styleable.NodeProgressBar_npb_node_radius,
                DensityUtil.dip2px(context, 12f)
            ).toFloat()
            lineHeight = array.getDimensionPixelSize(
                R.styleable.NodeProgressBar_npb_line_height,
                DensityUtil.dip2px(context, 4f)
            ).toFloat()
            nodeImageResId =
                array.getResourceId(R.styleable.NodeProgressBar_npb_node_img_src, 0)
            spreadRange = array.getDimensionPixelOffset(
                R.styleable.NodeProgressBar_npb_spread_range,
                0
            )
            // The TypedArray goes back to its pool once all values are copied into fields.
            array.recycle()
        }
        nodeBitmap = BitmapFactory.decodeResource(resources, nodeImageResId)
    }

    /**
     * 设置 Node 总数
     */
    fun setTotalNodeNum(totalNodeNum: Int) {
        // Negative counts are stored as 0, which leaves the node loop in drawTrack empty.
        this.totalNodeNum = if (totalNodeNum < 0) 0 else totalNodeNum
    }

    /**
     * 设置 Node 进度
     */
    fun setProgress(progress: Int) {
        var nodeIndex = progress
        // With totalNodeNum 5: -2 becomes 0, 3 stays 3, 9 becomes 5.
        if (progress < 0) nodeIndex = 0 else if (progress > totalNodeNum) nodeIndex = totalNodeNum
        this.progress = nodeIndex
        // Switches to the static look: the overlays ignore the animated fields, so the current
        // node's image shows at full alpha and the connector at full length.
        animating = false
        invalidate()
    }

    /**
     * 有动画的设置 Node 经过动画后的进度
     */
    fun animateToProgress(progress: Int, callback: (() -> Unit)? = null) {
        // The value is stored as passed; setting animating makes the overlay pass read the fields
        // that the animators write.
        this.progress = progress
        animating = true
        startAnimations(callback)
        invalidate()
    }

    private fun startAnimations(callback: (() -> Unit)?) {
        // A negative spreadRange starts no animator, so the callback is not delivered; the view is
        // still invalidated with animating set.
        if (spreadRange < 0) return
        // Grows the ring from the node's own radius to halfway into the spread. spreadRange / 2 is
        // integer division, so spreadRange 15 gives 7 and, with nodeRadius 12, the ring goes from
        // 12 to 19 px.
        val highlightEnlarger = ValueAnimator.ofFloat(
            nodeRadius,
            nodeRadius + spreadRange / 2
        )
        highlightEnlarger.duration = 500
        // Only the two radius animators call invalidate; the alpha, image and connector listeners
        // rely on these redraws, which together cover the whole 0 to 1000 ms.
        highlightEnlarger.addUpdateListener {
            highlightRadius = it.animatedValue as Float
            invalidate()
        }
        val highlightEnlargerFader = ValueAnimator.ofInt(
            0,
            77
        ) // alpha from 0 to about 30%.
        highlightEnlargerFader.duration = 500
        highlightEnlargerFader.addUpdateListener { highlightAlpha = it.animatedValue as Int }
        // Continues from where highlightEnlarger stopped out to the full spread, e.g. 19 to 27 px
        // for nodeRadius 12 and spreadRange 15.
        val highlightSpreader = ValueAnimator.ofFloat(
            nodeRadius + spreadRange / 2,
            nodeRadius + spreadRange
        )
        highlightSpreader.duration = 500
        highlightSpreader.addUpdateListener {
            highlightRadius = it.animatedValue as Float
            invalidate()
        }
        val highlightSpreaderFader = ValueAnimator.ofInt(
            77,
            0
        ) // alpha from about 30% back to 0.
        highlightSpreaderFader.duration = 500
        highlightSpreaderFader.addUpdateListener { highlightAlpha = it.animatedValue as Int }
        val imageFader =
            ValueAnimator.ofInt(0, 255)
        imageFader.duration = 500
        imageFader.addUpdateListener { imageAlpha = it.animatedValue as Int }
        // Drives lineProgressFraction from 0 to 1, scaling the connector that drawConnector draws
        // from the current node toward the next one.
        val progressExtender =
            ValueAnimator.ofFloat(
                0f,
                1f
            )
        progressExtender.duration = 500
        progressExtender.addUpdateListener {
            lineProgressFraction = it.animatedValue as Float
        }
        val cubicBezierInterpolator =
            CubicBezierInterpolator(0.42f, 0f, 0.58f, 1f)
        val aniSet = AnimatorSet()
        // Set on the set as a whole, so each child animator eases in and out along this curve over
        // its own 500 ms.
        aniSet.interpolator = cubicBezierInterpolator
        // The callback fires when the whole set ends, after highlightSpreader finishes at about
        // 1000 ms.
        aniSet.addListener(AnimationEndListener(callback))
        // AnimatorSet.Builder ties each with() and before() to the animator passed to play().
        // highlightSpreader and highlightSpreaderFader start after highlightEnlarger ends (500 to
        // 1000 ms); the other four start together at 0 ms.
        aniSet.play(highlightEnlarger)
            .with(highlightEnlargerFader)
            .with(imageFader)
            .with(progressExtender)
            .before(highlightSpreader)
        aniSet.play(highlightSpreader).with(highlightSpreaderFader)
        aniSet.start()
    }

    /**
     * Only EXACTLY specs are enlarged: width by spreadRange and height by twice spreadRange,
     * leaving room for the ring right of the track and above and below it. An exact 300 by 40 spec
     * with spreadRange 15 becomes 315 by 70; AT_MOST and UNSPECIFIED sizes pass through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        var desiredWidth = widthSize
        var desiredHeight = heightSize
        if (widthMode == MeasureSpec.EXACTLY) {
            desiredWidth = widthSize + spreadRange
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            desiredHeight = heightSize + spreadRange * 2
        }
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(desiredWidth, widthMode),
            MeasureSpec.makeMeasureSpec(desiredHeight, heightMode)
        )
    }

    /**
     * The order matters: the progress pass paints over the track's line and nodes, and the
     * overlays sit on top of both.
     */
    override fun onDraw(canvas: Canvas) {
        drawTrack(canvas)
        drawProgress(canvas)
        drawOverlays(canvas)
    }

    /**
     * Centers lie at multiples of nodeStep, the track (view width minus spreadRange) less the
     * start dot's diameter, divided by totalNodeNum; deltaXToLeftmost equals nodeStep. Example:
     * width 300, spreadRange 20, startNodeRadius 6, nodeRadius 12 and 4 nodes give trackWidth 280
     * and nodeStep 67, node 1 at 67 + 12 - 12 = 67 and node 4 at 268, so the last node's right
     * edge meets the track end at 280.
     */
    fun getNodeCenterX(nodeIndex: Int): Float {
        val trackWidth = width.toFloat() - spreadRange
        val availableWidth = trackWidth - 2 * startNodeRadius
        val nodeStep = availableWidth / totalNodeNum
        val deltaXToLeftmost = nodeStep - 2 * nodeRadius + 2 * nodeRadius
        val distanceToLeftmost = deltaXToLeftmost * nodeIndex + 2 * startNodeRadius
        return distanceToLeftmost - nodeRadius
    }

    // draw stuff below
    private fun drawTrack(canvas: Canvas) {
        // draw line
        preparePaint(bgColor)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = lineHeight
        // The background line runs from x 0 to the track end, leaving the spreadRange strip on the
        // right free.
        canvas.drawLine(
            0f,
            height / 2f,
            width.toFloat() - spreadRange,
            height / 2f, paint
        )

        // draw start node
        paint.style = Paint.Style.FILL
        canvas.drawCircle(
            startNodeRadius,
            height / 2f, startNodeRadius, paint
        )

        // draw nodes on track
        for (i in 1..totalNodeNum) {
            val centerX = getNodeCenterX(i)
            val centerY = height / 2f
            // Each node is a white disc with a bgColor disc 2 dp smaller on top, which leaves a 2
            // dp white ring.
            paint.color = ContextCompat.getColor(context, R.color.white)
            canvas.drawCircle(centerX, centerY, nodeRadius, paint)
            paint.color = bgColor
            canvas.drawCircle(centerX, centerY, nodeRadius - DensityUtil.dp2px(2f), paint)
        }
    }

    private fun drawProgress(canvas: Canvas) {
        // draw line
        preparePaint(progressColor)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = lineHeight
        // At progress 0 the line still reaches node 1, because both branches lose nodeRadius
        // below; in the 4-node example it ends at x 55, node 1's left edge.
        val progressLineEnd =
            if (progress == 0) {
                getNodeCenterX(1)
            } else {
                getNodeCenterX(progress)
            }
        canvas.drawLine(
            0f, height / 2f,
            progressLineEnd - nodeRadius, height / 2f,
            paint
        )

        // draw start node
        paint.style = Paint.Style.FILL
        canvas.drawCircle(
            startNodeRadius,
            height / 2f, startNodeRadius, paint
        )

        // draw nodes on progressed path
        for (i in 1..progress) {
            val centerX = getNodeCenterX(i)
            val centerY = height / 2f
            paint.color = ContextCompat.getColor(context, R.color.white)
            canvas.drawCircle(centerX, centerY, nodeRadius, paint)
            paint.color = progressColor
            canvas.drawCircle(centerX, centerY, nodeRadius - DensityUtil.dp2px(2f), paint)
            val bitmap = nodeBitmap
            // Only reached nodes before the current one get the image in this pass; the current
            // node's image is drawn by drawCurrentNodeImage so it can fade in.
            if (bitmap != null && i < progress) {
                // draw default node image
                bitmapRect.left = centerX - nodeRadius + DensityUtil.dp2px(7f)
                bitmapRect.top = centerY - nodeRadius + DensityUtil.dp2px(6f)
                bitmapRect.right = centerX + nodeRadius - DensityUtil.dp2px(6.4f)
                bitmapRect.bottom = centerY + nodeRadius - DensityUtil.dp2px(7.4f)
                canvas.drawBitmap(bitmap, null, bitmapRect, paint)
            }
        }
    }

    /**
     * Drawn in this order: the highlight ring, then the current node's image over it, then the
     * connector to the next node.
     */
    private fun drawOverlays(canvas: Canvas) {
        // draw highlight effect
        drawHighlight(canvas)

        // draw overlay node image
        drawCurrentNodeImage(canvas)

        // draw connecting line effect
        drawConnector(canvas)
    }

    private fun drawHighlight(canvas: Canvas) {
        preparePaint(progressColor)
        // No ring at progress 0 because no node is reached; the animated alpha replaces the alpha
        // of the progress color.
        if (progress > 0 && animating) {
            paint.alpha = highlightAlpha
            canvas.drawCircle(
                getNodeCenterX(progress), height / 2f,
                highlightRadius, paint
            )
        }
    }

    private fun drawCurrentNodeImage(canvas: Canvas) {
        // Default white paint; only its alpha matters when the bitmap is drawn.
        preparePaint()
        if (progress > 0 && nodeBitmap != null) {
            if (animating) {
                paint.alpha = imageAlpha
            } else {
                paint.alpha = 255
            }
            val progressNodeCenterX = getNodeCenterX(progress)
            val progressNodeCenterY = height / 2f
            bitmapRect.left = progressNodeCenterX - nodeRadius + DensityUtil.dp2px(7f)
            bitmapRect.top = progressNodeCenterY - nodeRadius + DensityUtil.dp2px(6f)
            bitmapRect.right = progressNodeCenterX + nodeRadius - DensityUtil.dp2px(6.4f)
            bitmapRect.bottom = progressNodeCenterY + nodeRadius - DensityUtil.dp2px(7.4f)
            canvas.drawBitmap(
                nodeBitmap!!,
                null, bitmapRect, paint
            )
        }
    }

    private fun drawConnector(canvas: Canvas) {
        // draw line
        preparePaint(progressColor)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = lineHeight
        // No connector before the first node is reached or once the last one is; with 4 nodes only
        // progress 1, 2 and 3 draw it.
        if (progress !in 1 until totalNodeNum) return
        // Works out to nodeStep - 2 * nodeRadius, the gap between two adjacent node edges: 67 - 12
        // - 12 = 43 px in the 4-node example.
        val connectingLineLength =
            getNodeCenterX(1) - 2 * startNodeRadius - nodeRadius
        val actualLength =
            if (animating) connectingLineLength * lineProgressFraction
            else connectingLineLength
        // Starts at the current node's right edge and, at full length, ends at the next node's
        // left edge.
        val connectingLineStart = getNodeCenterX(progress) + nodeRadius
        canvas.drawLine(
            connectingLineStart, height / 2f,
            connectingLineStart + actualLength, height / 2f, paint
        )
    }

    private fun preparePaint(color: Int = Color.WHITE) {
        // reset clears the style, stroke width and alpha left by the previous pass before the new
        // color is set.
        paint.reset()
        paint.color = color
        paint.isAntiAlias = true
    }
}
