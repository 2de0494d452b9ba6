/*
 * Picks the background view for the bell screen by device capability: the Lottie-animated view on
 * devices with at least 8 CPU cores running Android 6.0 (API 23) or newer, otherwise the static
 * fallback, logging which one was chosen.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.os.Build
import com.liulishuo.engzo.bell.business.logging.BellAITag

object BellBgViewFactory {

    fun createBgAnimationView(context: Context): ExpandableItem {
        //8 核及以上 CPU 且 Android 6.0 及以上才使用 Lottie
        val createView: ExpandableItem = if (isLottieSupported()) {
            BellAITag.d("use lottie animation view for bell bg")
            BellBgNormalLottieAnimationView(context)
        } else {
            BellAITag.d("use backup animation view for bell bg")
            BellBgNormalNoAnimationView(context)
        }
        return createView
    }

    private fun isLottieSupported(): Boolean {
        val coreSize = Runtime.getRuntime().availableProcessors()
        // Both conditions must hold; for example, a 6-core phone on a recent Android version fails
        // the core check and gets the no-animation view.
        return coreSize >= 8 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

}
