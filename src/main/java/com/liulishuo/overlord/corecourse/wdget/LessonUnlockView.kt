/*
 * Draws an unlock bitmap centred in the view and covers it from the right with a rectangle in the
 * mask colour, whose width is maskDuty times the view width. Attributes are read at construction,
 * and the icon drawable is rasterised on attach and recycled on detach. Assigning maskDuty
 * redraws, so animating it from 1 to 0 uncovers the icon from left to right.
 */
package com.liulishuo.overlord.corecourse.wdget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.liulishuo.overlord.corecourse.CourseResources

class LessonUnlockView : View {

    lateinit var paint: Paint
    var maskColor = Color.WHITE
    var unlockIcon: Bitmap? = null
    var unlockDrawable: Drawable? = null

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
            val typedArray: TypedArray = context.obtainStyledAttributes(set, CourseResources.Styleable.LessonUnlockView)
            maskColor = typedArray.getColor(
                    CourseResources.Styleable.LessonUnlockView_mask_color, maskColor)
            unlockDrawable = typedArray.getDrawable(CourseResources.Styleable.LessonLockView_lock_icon)
            typedArray.recycle()
        }
        paint = Paint()
        paint.isAntiAlias = true
        // The paint colour is taken from maskColor only here, so assigning maskColor after
        // construction does not change the mask.
        paint.color = maskColor
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        cacheUnlockIcon()
    }

    private fun cacheUnlockIcon() {
        // Rebuilt on each attach; without an icon attribute, unlockIcon stays null and only the
        // mask is drawn.
        unlockIcon = unlockDrawable?.let {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            val bitmap = Bitmap.createBitmap(it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.ARGB_8888)
            it.draw(Canvas(bitmap))
            return@let bitmap
        }
    }

    /**
     * 1 covers the full width and 0 covers nothing.
     */
    var maskDuty: Float = 1f
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val saveCount = canvas?.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        val bitmap = unlockIcon
        val bitmapW = bitmap?.width
        val bitmapH = bitmap?.height

        if (bitmap != null && bitmapW != null && bitmapH != null && canvas != null) {
            // Integer division centres the bitmap; an odd leftover pixel goes to the right and
            // bottom.
            canvas.drawBitmap(bitmap, ((width - bitmapW) / 2).toFloat(), ((height - bitmapH) / 2).toFloat(), null)
        }

        // the mask covers the right-hand maskDuty share of the view
        val duty = ((1 - maskDuty) * width) + 0.5f
        val left: Float = when {
            duty > width -> width.toFloat()
            duty < 0 -> 0f
            else -> duty
        }

        canvas?.drawRect(left, 0f, width.toFloat(), height.toFloat(), paint)

        if (saveCount != null && canvas != null) {
            canvas.restoreToCount(saveCount)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recycleUnlockIcon()
    }

    private fun recycleUnlockIcon() {
        unlockIcon?.recycle()
    }
}
