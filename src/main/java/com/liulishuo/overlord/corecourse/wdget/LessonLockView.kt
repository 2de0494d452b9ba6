/*
 * Draws a filled circle in bgColor with a lock bitmap centred on it, then erases a band at the
 * bottom whose height grows with dismissRate. All drawing happens inside an offscreen layer, so
 * the erase only removes this view's own pixels. Attributes are read once at construction. The
 * drawable is turned into a bitmap on attach, and that bitmap is recycled on detach. Assigning
 * dismissRate triggers a redraw.
 */
package com.liulishuo.overlord.corecourse.wdget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.liulishuo.overlord.corecourse.CourseResources

class LessonLockView : View {

    lateinit var paint: Paint
    var bgColor = 0
    /**
     * CLEAR turns destination pixels fully transparent; onDraw uses it to cut away the lower band
     * of the layer.
     */
    val xformode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    val animRect = Rect()
    var lockIcon: Bitmap? = null
    var lockDrawable: Drawable? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        init(context, attr)
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        init(context, attr)
    }

    private fun init(context: Context, set: AttributeSet?) {
        set?.let {
            val typedArray: TypedArray = context.obtainStyledAttributes(set, CourseResources.Styleable.LessonLockView)
            bgColor = typedArray.getColor(
                    CourseResources.Styleable.LessonLockView_bg_color, bgColor)
            lockDrawable = typedArray.getDrawable(CourseResources.Styleable.LessonLockView_lock_icon)
            typedArray.recycle()
        }
        paint = Paint()
        paint.isAntiAlias = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        cacheLockIcon()
    }

    private fun cacheLockIcon() {
        // Runs on every attach, so a view reattached after recycleLockIcon gets a fresh bitmap;
        // with no lock_icon attribute, lockIcon stays null and only the circle is drawn.
        lockIcon = lockDrawable?.let {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            val bitmap = Bitmap.createBitmap(it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.ARGB_8888)
            it.draw(Canvas(bitmap))
            return@let bitmap
        }
    }

    /**
     * 0 leaves the circle whole and 1 erases it completely; the setter invalidates so each
     * assignment repaints.
     */
    var dismissRate: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Without this layer, CLEAR would punch through to whatever is drawn beneath the view
        // instead of only removing the circle and icon.
        val saveCount = canvas?.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        paint.color = bgColor
        val centerX = (width / 2).toFloat()
        val centerY = (height / 2).toFloat()
        // The radius is half the width, so the circle fills the width and is clipped top and
        // bottom if the view is shorter than it is wide.
        canvas?.drawCircle(centerX, centerY, centerX, paint)

        val icon = lockIcon
        if (icon != null && canvas != null) {
            canvas.drawBitmap(icon, centerX - icon.width / 2, centerY - icon.height / 2, null)
        }

        // clear the lower part of the layer in proportion to dismissRate
        paint.xfermode = xformode
        // Example: height 100 and dismissRate 0.3 give 100 * 0.7 + 0.5 = 70.5, truncated to 70, so
        // rows 70 to 100 are cleared; the clamp keeps top within the view when dismissRate is
        // negative.
        var top = (height * (1 - dismissRate) + 0.5f).toInt()
        top = if (top > height) height else top
        animRect.left = 0
        animRect.top = top
        animRect.bottom = height
        animRect.right = width
        canvas?.drawRect(animRect, paint)
        // Resetting the mode matters because the same paint draws the circle on the next onDraw.
        paint.xfermode = null

        saveCount?.let {
            canvas?.restoreToCount(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recycleLockIcon()
    }

    private fun recycleLockIcon() {
        lockIcon?.recycle()
    }
}
