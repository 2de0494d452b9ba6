package com.liulishuo.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import com.airbnb.lottie.LottieAnimationView

/**
 * A Lottie view that does not take the app down with it: an animation that fails to load or to
 * draw is logged and the view stays empty, where LottieAnimationView would throw.
 */
open class SafeLottieAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {

    init {
        setFailureListener { Log.w(TAG, "animation failed to load", it) }
    }

    override fun playAnimation() {
        try {
            super.playAnimation()
        } catch (e: Exception) {
            Log.w(TAG, "playAnimation", e)
        }
    }

    override fun setAnimation(rawRes: Int) {
        try {
            super.setAnimation(rawRes)
        } catch (e: Exception) {
            Log.w(TAG, "setAnimation($rawRes)", e)
        }
    }

    override fun setAnimation(assetName: String?) {
        try {
            super.setAnimation(assetName)
        } catch (e: Exception) {
            Log.w(TAG, "setAnimation($assetName)", e)
        }
    }

    override fun draw(canvas: Canvas) {
        try {
            super.draw(canvas)
        } catch (e: Exception) {
            Log.w(TAG, "draw", e)
        }
    }

    private companion object {
        const val TAG = "SafeLottieAnimationView"
    }
}
