/*
 * Draws a moving gradient band over its bounds, driven by a ValueAnimator. setShimmer stores the
 * config, picks the paint's blend mode, then rebuilds the shader and the animator, while
 * onBoundsChange records the size, rebuilds the shader and may auto-start. Each animator tick
 * calls invalidateSelf, and draw turns the animated fraction into a tilted, translated shader
 * matrix before filling the rect. Nothing is drawn until a config and non-zero bounds both exist,
 * and animation only starts once a callback is attached.
 */
package com.liulishuo.engzo.bell.business.widget.shimmer

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import kotlin.math.max
import kotlin.math.sqrt

/**
 * <pre>
 *     @desc : shimmer 虚化背景
 * </pre>
 */
class ShimmerDrawable : Drawable() {

    /**
     * Null until setShimmer. While it is null, draw, rebuildShader and rebuildAnimator return
     * early and getOpacity reports OPAQUE.
     */
    private var config: ShimmerConfig? = null
    /**
     * Replaced on every rebuildAnimator and null before the first non-null config, so start and
     * stop do nothing until then.
     */
    private var valueAnimator: ValueAnimator? = null

    /**
     * 触发绘制的listener
     */
    private val updateListener = ValueAnimator.AnimatorUpdateListener { invalidateSelf() }

    /**
     * 画笔
     */
    private val paint = Paint()

    /**
     * 画布大小
     */
    private val shimmerBounds = Rect()

    /**
     * 简化画笔中的Shader的展示
     */
    private val shaderMatrix = Matrix()

    init {
        paint.isAntiAlias = true
    }

    fun isAnimating() = valueAnimator != null && valueAnimator?.isStarted == true

    /**
     * 设置渐变效果设置
     */
    fun setShimmer(config: ShimmerConfig?) {
        this.config = config
        this.config?.let {
            // DST_IN keeps the content underneath, masked by the gradient's alpha. SRC_IN paints
            // the gradient colours only where content already exists. A null config leaves the
            // previous mode in place.
            paint.xfermode = PorterDuffXfermode(
                if (it.alphaMask) PorterDuff.Mode.DST_IN else PorterDuff.Mode.SRC_IN
            )
        }
        // Shader comes before animator. rebuildShader still returns early while bounds are empty,
        // and onBoundsChange builds it later.
        rebuildShader()
        rebuildAnimator()
        invalidateSelf()
    }

    /**
     * 开始渐变效果
     */
    fun startShimmer() {
        valueAnimator?.let {
            // callback is null while the drawable is not attached to a view, so nothing would
            // receive the invalidations.
            if (!isAnimating() && callback != null) {
                it.start()
            }
        }
    }

    /**
     * 结束渐变效果
     */
    fun stopShimmer() {
        valueAnimator?.let {
            if (isAnimating()) {
                it.cancel()
            }
        }
    }

    public override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        val boundsWidth = bounds.width()
        val boundsHeight = bounds.height()
        // Only the size is kept, with the origin at 0,0, so draw fills from the canvas origin
        // whatever the bounds offset.
        shimmerBounds.set(0, 0, boundsWidth, boundsHeight)
        rebuildShader()
        startIfAutoStart() // 测量完成，这时候若设置了自动开启则触发动画
    }

    override fun draw(canvas: Canvas) {
        // Without a config, or without a shader because bounds were still zero, nothing is drawn.
        val currentConfig = config ?: return
        if (paint.shader == null) return

        // The travel distance is widened by the tilt so the band fully enters and leaves. Example:
        // tilt 20 on 200x100 bounds gives tan≈0.364, translateHeight≈100+72.8=172.8 and
        // translateWidth≈200+36.4=236.4.
        val tiltTan = Math.tan(Math.toRadians(currentConfig.tilt.toDouble()).toDouble()).toFloat()
        val translateHeight =
            shimmerBounds.height() + tiltTan * shimmerBounds.width() //换算出對角线的高度
        val translateWidth =
            shimmerBounds.width() + tiltTan * shimmerBounds.height() //换算出對角线的宽度
        val dx: Float
        val dy: Float
        // The position comes from animatedFraction, not from the animated value, and is 0 when no
        // animator exists yet.
        val animatedValue = valueAnimator?.animatedFraction ?: 0f
        // Direction 0 and unknown values sweep left to right, 2 right to left, 1 top to bottom and
        // 3 bottom to top. Example with tilt 0 and width 200: direction 0 at fraction 0.25 gives
        // dx = -200 + 0.25*400 = -100.
        when (currentConfig.direction) {
            3 -> {
                //沿y轴倾斜
                dx = 0f
                dy = lerp(translateHeight, -translateHeight, animatedValue)
            }
            0 -> {
                //沿x轴倾斜
                dx = lerp(-translateWidth, translateWidth, animatedValue)
                dy = 0f
            }
            2 -> {
                //沿x轴倾斜
                dx = lerp(translateWidth, -translateWidth, animatedValue)
                dy = 0f
            }
            1 -> {
                //沿y轴倾斜
                dx = 0f
                dy = lerp(-translateHeight, translateHeight, animatedValue)
            }
            else -> {
                dx = lerp(-translateWidth, translateWidth, animatedValue)
                dy = 0f
            }
        }

        shaderMatrix.reset()
        //设置倾斜角度
        shaderMatrix.setRotate(
            currentConfig.tilt.toFloat(),
            shimmerBounds.width() / 2.0f,
            shimmerBounds.height() / 2.0f
        )
        // The rotation about the centre is set first and the frame offset is added after it, so
        // the sweep runs along the screen axes rather than the tilted ones.
        shaderMatrix.postTranslate(dx, dy)
        // Only the local matrix changes per frame. The shader itself is rebuilt only when the
        // config or the bounds change.
        paint.shader!!.setLocalMatrix(shaderMatrix)

        canvas.drawRect(shimmerBounds, paint)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int {
        val currentConfig = this.config ?: return PixelFormat.OPAQUE
        //任一特性开启时为半透明，否则不透明
        return if (currentConfig.opaque || currentConfig.alphaMask) {
            PixelFormat.TRANSLUCENT
        } else {
            PixelFormat.OPAQUE
        }
    }

    /**
     * 获取渐变动画
     */
    private fun rebuildAnimator() {
        val currentConfig = config ?: return
        // The old animator is cancelled and stripped of its listener so it stops invalidating. The
        // new one is started only if the old one had been, which keeps play state across config
        // changes.
        val wasStarted = valueAnimator?.isStarted ?: false
        valueAnimator?.cancel()
        valueAnimator?.removeAllUpdateListeners()
        // Both the value range and the duration include the delay, while draw reads only
        // animatedFraction.
        valueAnimator = ValueAnimator.ofFloat(
            0f,
            1f + currentConfig.delay / currentConfig.duration
        ).apply {
            repeatMode = currentConfig.repeatMode
            repeatCount = currentConfig.repeatCount
            duration = currentConfig.duration + currentConfig.delay
            addUpdateListener(updateListener)
        }
        if (wasStarted) {
            valueAnimator?.start()
        }
    }

    /**
     * 自动开启
     */
    fun startIfAutoStart() {
        valueAnimator?.let {
            // Needs autoStart, an attached callback and an animator that has not already started.
            // onBoundsChange calls it once the size is known.
            if (!it.isStarted && config != null && config?.autoStart == true && callback != null) {
                it.start()
            }
        }
    }

    /**
     * 重置渐变色
     */
    private fun rebuildShader() {
        val width = bounds.width()
        val height = bounds.height()
        if (width == 0 || height == 0) return //无法测量的情况下直接放弃
        val currentConfig = config ?: return
        val scaledWidth = currentConfig.scaledWidth(width)
        val scaledHeight = currentConfig.scaledHeight(height)
        // Shape 1 gives a radial gradient centred in the scaled area with radius max/√2. For
        // example, a scaled 200x100 area gives a radius of about 141.4. Any other shape is linear.
        val shader = when (currentConfig.shape) {
            // 径向渐变
            1 -> RadialGradient(
                scaledWidth / 2f,
                scaledHeight / 2f,
                (max(scaledWidth, scaledHeight) / sqrt(2.0)).toFloat(),
                currentConfig.colors,
                currentConfig.positions,
                Shader.TileMode.CLAMP
            )
            else -> {
                // 方向为 1 或 3 时沿竖直方向渐变
                val x1 = if (currentConfig.direction == 1 || currentConfig.direction == 3) 0f else scaledWidth.toFloat()
                // The linear gradient runs from the origin to the scaled right edge for horizontal
                // directions, or to the scaled bottom edge for directions 1 and 3, which matches
                // the sweep axis in draw.
                val y1 = if (currentConfig.direction == 1 || currentConfig.direction == 3) scaledHeight.toFloat() else 0f
                LinearGradient(
                    0f,
                    0f,
                    x1,
                    y1,
                    currentConfig.colors,
                    currentConfig.positions,
                    Shader.TileMode.CLAMP
                )
            }
        }
        paint.shader = shader
    }

    /**
     * Percent 0 returns start and 1 returns end. Values outside 0..1 extrapolate.
     */
    private fun lerp(start: Float, end: Float, percent: Float): Float =
        start + percent * (end - start)
}
