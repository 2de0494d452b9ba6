// Stand-in for the Zego docs SDK's GestureHandler: pinch-zoom and pan of the docs content layout, drawn through the canvas.
package im.zego.zegodocs

import android.graphics.Canvas
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewGroup
import im.zego.zegodocs.layout.CommonLayoutUtil

class GestureHandler(private val target: ViewGroup) {
    var scale = 1f
        private set
    var translateX = 0f
        private set
    var translateY = 0f
        private set

    private var lastX = 0f
    private var lastY = 0f
    private var scaling = false

    private val detector = ScaleGestureDetector(target.context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            scaling = true
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val newScale = (scale * detector.scaleFactor).coerceIn(1f, maxOf(1f, CommonLayoutUtil.scale))
            val factor = newScale / scale
            // Zooms about the focus point: the content under the fingers stays in place.
            translateX = detector.focusX - (detector.focusX - translateX) * factor
            translateY = detector.focusY - (detector.focusY - translateY) * factor
            scale = newScale
            clampTranslation()
            target.invalidate()
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            scaling = false
        }
    })

    /** Pinch events: changes the zoom. */
    fun handleScaleEvent(event: MotionEvent) {
        detector.onTouchEvent(event)
    }

    /** One-finger moves pan the zoomed content; nothing moves at scale 1. */
    fun handleTouchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (!scaling && event.pointerCount == 1 && scale > 1f) {
                    translateX += event.x - lastX
                    translateY += event.y - lastY
                    clampTranslation()
                    target.invalidate()
                }
                lastX = event.x
                lastY = event.y
            }
        }
    }

    /** Applies the zoom and pan before the children are drawn. */
    fun draw(canvas: Canvas?) {
        canvas ?: return
        canvas.translate(translateX, translateY)
        canvas.scale(scale, scale)
    }

    private fun clampTranslation() {
        // The zoomed content always covers the view: no empty border can be pulled in.
        val minX = target.width * (1 - scale)
        val minY = target.height * (1 - scale)
        translateX = translateX.coerceIn(minX, 0f)
        translateY = translateY.coerceIn(minY, 0f)
    }
}
