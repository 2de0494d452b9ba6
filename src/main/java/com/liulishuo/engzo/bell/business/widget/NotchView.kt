/*
 * Fills the view with the configured drawable, or with a solid color when there is none, then
 * erases an oval from that fill so whatever lies behind the view shows through the notch.
 * Attributes are read once during construction. The paint and the erasing mode are also built then
 * and reused on every draw. Without attributes, both oval scales stay 0 and the notch height stays
 * 0, so nothing visible is cut.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Xfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.liulishuo.engzo.bell.BellResources

class NotchView : View {
    private var drawable: Drawable? = null
    private var notchHeight: Int = 0
    private var ovalScaleX: Float = 0.toFloat()
    private var ovalScaleY: Float = 0.toFloat()
    private var color: Int = Color.WHITE

    private lateinit var paint: Paint
    private lateinit var mode: Xfermode


    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    /**
     * Only runs the attribute lookup when an AttributeSet is given; the code-only constructor
     * keeps the field defaults.
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        attrs?.let {
            context.obtainStyledAttributes(attrs, BellResources.styleable.NotchView).run {
                drawable = getDrawable(BellResources.styleable.NotchView_nv_src)

                notchHeight = getDimensionPixelSize(BellResources.styleable.NotchView_nv_notch_height, 0)
                ovalScaleX = getFloat(BellResources.styleable.NotchView_nv_oval_scale_x, 0.0f)
                ovalScaleY = getFloat(BellResources.styleable.NotchView_nv_oval_scale_y, 0.0f)
                color = getColor(BellResources.styleable.NotchView_nv_color, Color.WHITE)
                recycle()
            }
        }

        paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        mode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Drawing into an offscreen layer makes DST_OUT clear pixels of this fill only, instead of
        // the content already drawn beneath the view; restoreToCount then composites the layer
        // back.
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        drawable?.run {
            setBounds(0, 0, width, height)
            draw(canvas)
        } ?: paint.run {
            color = this@NotchView.color
            canvas.drawRect(0f, 0f, this@NotchView.width.toFloat(), height.toFloat(), this)
        }

        // Cut the oval notch out of the layer drawn above
        paint.xfermode = mode
        // The oval is w*sx wide and centered, and its bottom edge sits at notchHeight; e.g. width
        // 100, sx 1.5, height 200, sy 0.5, notchHeight 40 gives left -25, right 125, top -60,
        // bottom 40.
        canvas.drawOval((width - (width * ovalScaleX)) / 2, notchHeight - (height * ovalScaleY),
                (width + (width * ovalScaleX - width) / 2), notchHeight.toFloat(), paint)
        // Clearing the mode keeps the next frame's color fill from erasing instead of painting.
        paint.xfermode = null

        canvas.restoreToCount(layer)
    }
}
