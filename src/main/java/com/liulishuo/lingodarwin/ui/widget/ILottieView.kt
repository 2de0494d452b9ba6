package com.liulishuo.lingodarwin.ui.widget

import android.view.Surface
import com.airbnb.lottie.LottieComposition

/**
 * What a Lottie player drawing onto a [Surface] offers its view (SimpleLottieTextureView's
 * renderer): the surface and composition to draw, the background, play and stop, and release.
 */
interface ILottieView {

    /** Releases the player; nothing is drawn after this. */
    fun destroy()

    fun setSurface(surface: Surface)

    fun setComposition(composition: LottieComposition, autoPlay: Boolean)

    fun clearComposition()

    fun setBackgroundColor(color: Int)

    fun startAnimation()

    fun stopAnimation()

    /** Runs [task] on the player's own thread, in order with the calls above. */
    fun setAnimationEndListener(task: () -> Unit)
}
