/*
 * A FrameLayout that paints its own popup background: a rounded rectangle with a small triangle on
 * the top edge when orientation is 1, or on the bottom edge otherwise. Padding and drawing follow
 * one rule: the arrow side gets arrowDepth of extra padding and the rectangle stops short by the
 * same amount there, so children stay inside the body. The path is rebuilt in dispatchDraw when
 * the size changes and drawn before the children.
 */
package com.liulishuo.overlord.checkin.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.liulishuo.lingodarwin.center.util.toPx
import com.liulishuo.lingodarwin.center.util.toPxInt
import com.liulishuo.lingodarwin.ui.LingoDarwinResources

/**
 * 带箭头的 PopupWindow Layout
 */
class CheckinPopupLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Used only when attrs is null; with attrs the fallback radius is 10dp.
         */
        private const val DEFAULT_RADIUS_DP = 4 // 圆角半径

        /**
         * The default arrow is twice this wide (28dp) and this deep (14dp).
         */
        private const val DEFAULT_ARROW_SIZE_DP = 14 // 箭头大小
    }

    // 实际使用padding
    private val padding = IntArray(4)

    // 基本的padding
    private val basePadding = IntArray(4)

    // 箭头宽度、高度、圆角
    private var arrowWidth = 0
    private var arrowDepth = 0
    private var radius = 0

    // 方向
    var orientation: Int = 0
        set(value) {
            field = value
            // The setter reads arrowDepth and arrowWidth, so init assigns both before it reads
            // orientation from attributes.
            updatePadding()
        }

    // 缓存最后一次绘制箭头路径的尺寸
    private var cachedWidth = 0
    private var cachedHeight = 0

    // 箭头填充路径
    private var path = Path()
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 尖箭头中心点距离PopupWindow左边的距离，小于0时居中
    private var arrowX = -1

    init {
        init(context, attrs)
    }

    @SuppressLint("WrongConstant")
    private fun init(context: Context, attrs: AttributeSet?) {
        // 取消硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // The XML padding is captured before updatePadding overwrites it. Each later recomputation
        // starts from these values, so padding set directly afterwards is replaced on the next
        // orientation change.
        basePadding[0] = paddingLeft
        basePadding[1] = paddingTop
        basePadding[2] = paddingRight
        basePadding[3] = paddingBottom
        if (attrs != null) {
            val a =
                context.obtainStyledAttributes(attrs, LingoDarwinResources.styleable.PopMessageLayout)
            paint.color = a.getColor(LingoDarwinResources.styleable.PopMessageLayout_pml_bg_color, Color.WHITE)
            radius = a.getDimensionPixelSize(
                LingoDarwinResources.styleable.PopMessageLayout_pml_radius,
                (10).toPxInt())
            arrowWidth = a.getDimensionPixelSize(
                LingoDarwinResources.styleable.PopMessageLayout_pml_arrow_width, (com.liulishuo.overlord.checkin.widget.CheckinPopupLayout.Companion.DEFAULT_ARROW_SIZE_DP * 2).toPxInt())
            arrowDepth = a.getDimensionPixelSize(
                LingoDarwinResources.styleable.PopMessageLayout_pml_arrow_depth, (com.liulishuo.overlord.checkin.widget.CheckinPopupLayout.Companion.DEFAULT_ARROW_SIZE_DP).toPxInt())
            orientation =
                a.getInt(LingoDarwinResources.styleable.PopMessageLayout_pml_orientation, orientation)
            a.recycle()
        } else {
            paint.color = Color.WHITE
            radius = (com.liulishuo.overlord.checkin.widget.CheckinPopupLayout.Companion.DEFAULT_RADIUS_DP).toPxInt()
            arrowWidth = (com.liulishuo.overlord.checkin.widget.CheckinPopupLayout.Companion.DEFAULT_ARROW_SIZE_DP * 2).toPxInt()
            arrowDepth = (com.liulishuo.overlord.checkin.widget.CheckinPopupLayout.Companion.DEFAULT_ARROW_SIZE_DP).toPxInt()
        }
        updatePadding()
        // The triangle lies outside the rectangle and shares only its base edge, so EVEN_ODD
        // filling cuts no hole where they meet.
        path.fillType = Path.FillType.EVEN_ODD
        paint.style = Paint.Style.FILL
    }

    private fun updatePadding() {
        // Index order is left, top, right, bottom. Example: base bottom 24px, arrowDepth 42px and
        // orientation 0 give bottom padding 66px, while top stays at its base.
        padding[0] = basePadding[0]
        padding[1] = getCustomPaddingTop()
        padding[2] = basePadding[2]
        padding[3] = getCustomPaddingBottom()
        setPadding(padding[0], padding[1], padding[2], padding[3])
        minimumWidth = padding[0] + padding[2] + arrowWidth
        requestLayout()
    }

    fun getMinSupportAnchorOffsetX(): Int {
        // The arrow centre must sit at least one corner radius plus half an arrow width from an
        // edge: radius 12px and arrowWidth 84px give 54px.
        return radius + arrowWidth / 2
    }

    fun setPaintColor(color: Int) {
        paint.color = color
        invalidate()
    }

    private fun updateArrowPath(width: Int, height: Int) {
        // The path is rebuilt only when the size differs from the last build; redraws at the same
        // size reuse it.
        if (width == cachedWidth && height == cachedHeight) {
            return
        }
        cachedWidth = width
        cachedHeight = height
        path.reset()
        val point = RectF(
            0f,
            getRoundRectTop(),
            width.toFloat(),
            getRoundRectBottom()
        )
        path.addRoundRect(point, radius.toFloat(), radius.toFloat(), Path.Direction.CCW)
        val originCenterX = if (arrowX < 0) point.centerX() else arrowX.toFloat()
        // A triangle 6dp wide and 4dp tall on the rect's arrow-side edge: upward above the top
        // edge for orientation 1, otherwise downward under the bottom edge. It is centred on
        // arrowX, or on the rect when arrowX is negative.
        val arrowBaseY = if (orientation == 1) getRoundRectTop() else getRoundRectBottom()
        val arrowTipY = if (orientation == 1) arrowBaseY - (4).toPx() else arrowBaseY + (4).toPx()
        path.moveTo(originCenterX - (3).toPx(), arrowBaseY)
        path.lineTo((3).toPx() + originCenterX, arrowBaseY)
        path.lineTo(originCenterX, arrowTipY)
        path.lineTo(originCenterX - (3).toPx(), arrowBaseY)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The path is refreshed for the current size, then painted before super.dispatchDraw so
        // children draw over it.
        updateArrowPath(width, height)
        canvas.drawPath(path, paint)
        super.dispatchDraw(canvas)
    }

    /**
     * Example: height 200px and arrowDepth 42px give a body from 0 to 158px for orientation 0, or
     * from 42 to 200px for orientation 1.
     */
    private fun getRoundRectTop(): Float {
        return when (orientation) {
            0 -> 0f
            1 -> arrowDepth.toFloat()
            else -> 0f
        }
    }

    private fun getRoundRectBottom(): Float {
        return when (orientation) {
            0 -> (height - arrowDepth).toFloat()
            1 -> height.toFloat()
            else -> (height - arrowDepth).toFloat()
        }
    }

    private fun getCustomPaddingTop(): Int {
        return when (orientation) {
            0 -> basePadding[1]
            1 -> basePadding[1] + arrowDepth
            else -> basePadding[1]
        }
    }

    private fun getCustomPaddingBottom(): Int {
        return when (orientation) {
            0 -> basePadding[3] + arrowDepth
            1 -> basePadding[3]
            else -> basePadding[3] + arrowDepth
        }
    }
}
