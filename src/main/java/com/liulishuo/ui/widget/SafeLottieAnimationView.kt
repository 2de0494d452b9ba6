package com.liulishuo.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.liulishuo.lingodarwin.center.AppLogger

/**
 * A [LottieAnimationView] whose playing and loading do not crash the screen: an animation that
 * fails to load or play is logged and left still.
 */
open class SafeLottieAnimationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr) {

    override fun playAnimation() {
        try {
            super.playAnimation()
        } catch (e: Exception) {
            AppLogger.info("SafeLottieAnimationView", "play animation failed: $e")
        }
    }

    override fun setAnimation(assetName: String?) {
        try {
            super.setAnimation(assetName)
        } catch (e: Exception) {
            AppLogger.info("SafeLottieAnimationView", "set animation failed: $e")
        }
    }
}
