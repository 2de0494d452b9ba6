// Stand-in for the Zego docs SDK's LoadingView2: the small spinner shown on a page item while its bitmap loads.
package im.zego.zegodocs.layout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.SystemClock
import android.view.View

class LoadingView2(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.GRAY
        strokeCap = Paint.Cap.ROUND
    }
    private val arc = RectF()

    /** Draws a quarter-turn arc that turns once a second while the view is shown. */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val side = minOf(width, height).toFloat()
        if (side <= 0f) return
        paint.strokeWidth = side / 8f
        val inset = paint.strokeWidth / 2f
        arc.set(inset, inset, side - inset, side - inset)
        val start = (SystemClock.uptimeMillis() % 1000L) * 360f / 1000f
        canvas.drawArc(arc, start, 270f, false, paint)
        if (visibility == VISIBLE) postInvalidateOnAnimation()
    }
}
