package com.liulishuo.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

/**
 * The guide robot: a Lottie animation (set from the layout's lottie attributes) that, once
 * [playCycle] is called, plays over and over until the view is detached.
 */
class LottieBotCycleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {

    /** Plays the robot's animation from its start, repeating it without end. */
    fun playCycle() {
        repeatCount = LottieDrawable.INFINITE
        repeatMode = LottieDrawable.RESTART
        progress = 0f
        playAnimation()
    }

    override fun onDetachedFromWindow() {
        cancelAnimation()
        super.onDetachedFromWindow()
    }
}
