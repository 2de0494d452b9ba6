/*
 * Fills the canvas with the mask color everywhere except a rounded rectangle, which stays
 * uncovered as the highlight. The corner radius starts at 15 and setRadius changes it for later
 * draws. One Path object is reused on every draw.
 */
package com.liulishuo.lingodarwin.ui.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.ui.R

class RoundRectHighlight(context: Context) : HighlightShape {

    private var radius = 15.0f

    override fun setRadius(radius: Float) {
        this.radius = radius
    }

    private val path = Path()

    override fun attachView(view: View) {
        super.attachView(view)
    }

    override fun drawHighlight(canvas: Canvas, highlightRectF: RectF, flags: Int) {
        canvas.save()
        // The path is reset first, so it holds only the current rounded rectangle.
        path.reset()
        path.addRoundRect(
            highlightRectF,
            radius,
            radius,
            Path.Direction.CCW
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // clipOutPath exists from API 26 on. Older versions get the same cut-out from clipPath
            // with DIFFERENCE.
            canvas.clipOutPath(path)
        } else {
            @Suppress("DEPRECATION")
            canvas.clipPath(path, Region.Op.DIFFERENCE)
        }
        canvas.drawColor(maskColor)
        // Restoring drops the clip, so later drawing is not limited to outside the rectangle.
        canvas.restore()
    }

    private val maskColor = ContextCompat.getColor(context, R.color.black_alpha_50_percent)
}
