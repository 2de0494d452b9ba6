/*
 * Image view that paints an optional drawable over its image, read from the fiv_foreground
 * attribute or set in code. onDraw draws the image first and then stretches the foreground over
 * the whole view.
 */
package com.liulishuo.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.liulishuo.lingodarwin.ui.LingoDarwinResources

class ForegroundImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var foregroundDrawable: Drawable? = null

    init {
        if (attrs != null) {
            // apply returns the TypedArray itself, so recycle runs only after the drawable has
            // been read.
            context.obtainStyledAttributes(
                attrs, LingoDarwinResources.styleable.ForegroundImageView
            ).apply {
                foregroundDrawable =
                    getDrawable(LingoDarwinResources.styleable.ForegroundImageView_fiv_foreground)
            }.recycle()
        }
    }

    fun getForegroundDrawable(): Drawable? {
        return foregroundDrawable
    }

    fun setForegroundDrawable(foregroundDrawable: Drawable?) {
        // Redraw so the new drawable appears right away.
        this.foregroundDrawable = foregroundDrawable
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawForeground(canvas)
    }

    private fun drawForeground(canvas: Canvas) {
        foregroundDrawable?.run {
            // Bounds are reset on every draw so the foreground follows size changes; padding is
            // not taken into account.
            setBounds(0, 0, width, height)
            draw(canvas)
        }
    }
}
