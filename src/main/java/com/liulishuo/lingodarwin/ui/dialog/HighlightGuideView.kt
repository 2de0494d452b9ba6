/*
 * Overlay that draws padded highlight shapes around given rects and places a pointer popup,
 * inflated from pointer_popup_window, beside an anchor rect. Callers set the popup content, which
 * is measured against the screen size, then the anchor, which picks above or below, and then the
 * padding and highlight rects. onLayout turns this into a popup rect through computePopRect,
 * shifts the popup and its pointer offset to stay near the screen edges, and puts the scale pivot
 * at the anchor. onDraw passes each padded rect to highlightRender. dismissAnimated fades and
 * shrinks the popup with springs from a lazily made SpringSystem, whose springs are stopped on
 * detach.
 */
package com.liulishuo.lingodarwin.ui.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.RectF
import android.graphics.drawable.shapes.RectShape
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.ui.R
import com.liulishuo.lingodarwin.ui.anim.AlphaAnim
import com.liulishuo.lingodarwin.ui.animation.AnimHelper
import com.liulishuo.lingodarwin.ui.anim.ScaleAnim
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.ui.util.DimensionUtils
import com.liulishuo.ui.widget.PopMessageLayout

class HighlightGuideView @JvmOverloads constructor(context: Context,
                         set: AttributeSet? = null,
                         defStyle: Int = 0) : FrameLayout(context, set, defStyle) {

    private var highlightRects: List<RectF>? = null

    /**
     * Horizontal centre of the anchor; anchorY is the anchor edge chosen in setAnchor.
     */
    private var anchorX = 0f

    private var anchorY = 0f

    var anchorRect: RectF? = null
        private set

    /**
     * Set true on attach and never reset, so dismissAnimated does nothing before the view has
     * first been attached.
     */
    private var shown = false

    /**
     * Added to every pointer offset in applyOffsetX.
     */
    var additionOffsetX: Int = 0

    /**
     * Read in left, top, right, bottom order; computePopRect uses getOrNull, so a shorter array
     * gives a zero shift there.
     */
    private var highlightPadding: IntArray = IntArray(0)

    private val popLayout: PopMessageLayout

    /**
     * Reused in every onDraw pass instead of allocating a rect for each highlight.
     */
    private val highlightRect = RectF()

    var highlightRender: HighlightShape? = RoundRectHighlight(context)

    /**
     * The delegate is kept so onDetachedFromWindow can check isInitialized without creating a
     * SpringSystem.
     */
    private val springSystemDelegate = lazy { SpringSystem.create() }

    private val springSystem by springSystemDelegate

    private var highlightShape: RectShape? = null

    fun matchScreenWidth() {
        val layoutParams = popLayout.layoutParams
        layoutParams.width = DimensionUtils.getScreenWidth()
        popLayout.layoutParams = layoutParams
        requestLayout()
    }

    /**
     * Measuring right away, with AT_MOST screen bounds, makes measuredWidth and measuredHeight
     * ready for computePopRect; each call adds another child.
     */
    fun setPopMessageContentView(contentView: View) {
        popLayout.addView(contentView)
        popLayout.measure(
                MeasureSpec.makeMeasureSpec(
                        DimensionUtils.getScreenWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(
                        DimensionUtils.getScreenHeight(), MeasureSpec.AT_MOST))
    }

    fun setAnchor(param: RectF, gravity: Int) {
        anchorRect = param
        anchorX = param.centerX()

        // Example: screen height 2000, anchor centreY 300 and TOP gravity gives anchorY = bottom
        // and VERTICAL, so the popup sits below the anchor; any other case uses the anchor top,
        // and adjustY lifts the popup above it.
        if (param.centerY() < DensityUtil.getScreenHeight() / 2 && gravity == Gravity.TOP) {
            anchorY = param.bottom
            popLayout.setOrientation(LinearLayout.VERTICAL)
        } else {
            anchorY = param.top
            popLayout.setOrientation(LinearLayout.HORIZONTAL)
        }

        requestLayout()
    }

    fun setHighlightShape(shapes: RectShape, highlightRectF: List<RectF>) {
        highlightShape = shapes
        highlightRects = highlightRectF
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Places the popup around the anchor, keeping it inside the screen and
     * moving its pointer so that it still points at the anchor.
     */
    private fun computePopRect(): RectF? {
        // Until setAnchor runs there is no rect, and onLayout leaves the popup where it is.
        if (anchorRect == null) return null

        // The default is centred on the anchor, and the integer half-width rounds down for odd
        // widths.
        val left = anchorX - popLayout.measuredWidth / 2
        val right = anchorX + popLayout.measuredWidth / 2

        val minSupportAnchorOffsetX = popLayout.getMinSupportAnchorOffsetX()
        // The first two branches handle anchors too near an edge for the pointer to reach, and the
        // last two handle a centred popup spilling past a screen edge. Example: anchorX 20 and
        // minimum 40 puts the pointer at 40 and the popup's left at -20.
        val rect = when {
            anchorX < minSupportAnchorOffsetX -> {
                applyOffsetX(minSupportAnchorOffsetX)
                RectF(anchorX - minSupportAnchorOffsetX, adjustY(anchorY),
                        anchorX - minSupportAnchorOffsetX + popLayout.measuredWidth, adjustY(anchorY) + popLayout.measuredHeight)
            }
            anchorX > (DimensionUtils.getScreenWidth() - minSupportAnchorOffsetX) -> {
                // The pointer offset of width − min matches anchorX − proposalLeft unless
                // proposalLeft was pulled back to 0.
                applyOffsetX(popLayout.measuredWidth - minSupportAnchorOffsetX)
                var proposalLeft = anchorX - popLayout.measuredWidth + minSupportAnchorOffsetX
                if (proposalLeft < 0) {
                    proposalLeft = 0f
                }
                RectF(proposalLeft, adjustY(anchorY),
                        proposalLeft + popLayout.measuredWidth, adjustY(anchorY) + popLayout.measuredHeight)
            }
            left < 0 -> {
                val abs = Math.abs(left)
                // Example: width 300, anchorX 100 gives left −50; the pointer offset is 150 − 50 =
                // 100 with the popup at 0..300, so the pointer is at x=100.
                applyOffsetX((popLayout.measuredWidth / 2 - abs).toInt())
                RectF(0f, adjustY(anchorY),
                        popLayout.measuredWidth.toFloat(), adjustY(anchorY) + popLayout.measuredHeight)
            }
            right > getScreenWidth(context) -> {
                // Example: screen 1080, width 300, anchorX 1000 gives right 1150 and extra 70; the
                // offset is 220 from left 780, which lands the pointer at 1000.
                val extra = right - getScreenWidth(context)
                applyOffsetX((popLayout.measuredWidth / 2 + extra).toInt())
                RectF((getScreenWidth(context) - popLayout.measuredWidth).toFloat(), adjustY(anchorY),
                        getScreenWidth(context).toFloat(), adjustY(anchorY) + popLayout.measuredHeight)
            }
            else -> RectF(left, adjustY(anchorY),
                    right, adjustY(anchorY) + popLayout.measuredHeight)
        }

        // Moves the popup clear of the padded highlight: down by the bottom padding when it is
        // below, up by the top padding when it is above.
        if (popLayout.getOrientation() == LinearLayout.VERTICAL) {
            rect.offset(0f, highlightPadding.getOrNull(3)?.toFloat() ?: 0f)
        } else {
            rect.offset(0f, -(highlightPadding.getOrNull(1)?.toFloat() ?: 0f))
        }
        return rect
    }

    fun setHighlightPadding(padding: IntArray) {
        highlightPadding = padding
    }

    fun setPopLayoutPaintColor(paintColor: Int) {
        popLayout.setPaintColor(paintColor)
    }

    fun dismissAnimated(
            start: (() -> Unit)?,
            end: (() -> Unit)?) {
        // Alpha and scale both spring from 1 to 0 with config 600/30/4.0; the callbacks ride on
        // the scale spring only.
        if (!shown) return
        highlightRender?.attachView(this)
        AlphaAnim.with(springSystem)
                .setTargets(popLayout)
                .setSpringConfig(600, 30, 4.0)
                .setCurrentValue(1f)
                .animateTo(0.0)
        ScaleAnim.with(springSystem)
                .setTargets(popLayout)
                .setSpringConfig(600, 30, 4.0)
                .setStartAction(Runnable { start?.invoke() })
                .setEndAction(Runnable { end?.invoke() })
                .setCurrentValue(1f)
                .animateTo(0.0)
    }

    /**
     * For any orientation except VERTICAL, the popup's top moves up by its height so that its
     * bottom meets the anchor's top.
     */
    private fun adjustY(y: Float) = if (popLayout.getOrientation() != LinearLayout.VERTICAL) {
        y - popLayout.measuredHeight
    } else y

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        computePopRect()?.apply {
            popLayout.layout(this.left.toInt(), this.top.toInt(), this.right.toInt(), this.bottom.toInt())
            // The pivot is the pointer's x, and the y pivot is the edge nearest the anchor, so
            // scaling grows and shrinks toward the anchor.
            popLayout.setPivotX(anchorX - popLayout.left)
            popLayout.setPivotY(if (popLayout.getOrientation() == LinearLayout.HORIZONTAL)
                (popLayout.bottom - popLayout.top).toFloat() else 0f)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        highlightRects?.let {
            for ((i, rect) in it.withIndex()) {
                // This needs at least four padding entries; i is passed through so the render can
                // tell the highlights apart.
                highlightRect.set(rect.left - highlightPadding[0],
                        rect.top - highlightPadding[1],
                        rect.right + highlightPadding[2],
                        rect.bottom + highlightPadding[3])
                highlightRender?.drawHighlight(canvas, highlightRect, i)
            }
        }
    }

    private fun applyOffsetX(offset: Int) {
        popLayout.setAnchorOffsetX(offset + additionOffsetX)
    }

    /**
     * Returns 0 when there is no window manager or display.
     */
    private fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        val display = wm?.defaultDisplay
        val point = Point()
        display?.getSize(point)
        return point.x
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        shown = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Skips creating a SpringSystem just to stop it.
        if (springSystemDelegate.isInitialized()) {
            AnimHelper.stopSprings(springSystem)
        }
    }

    fun setRadius(radius: Float) {
        highlightRender?.setRadius(radius)
    }

    init {
        // A ViewGroup skips onDraw unless this is cleared, and the highlights are drawn there.
        setWillNotDraw(false)
        View.inflate(context, R.layout.pointer_popup_window, this)
        popLayout = findViewById(R.id.popup)
    }
}
