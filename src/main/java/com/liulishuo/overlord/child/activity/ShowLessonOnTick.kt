package com.liulishuo.overlord.child.activity

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.liulishuo.overlord.child.ChildResourceIds
import io.reactivex.functions.Consumer

/**
 * Consumer for a timer tick: reveals the hint animation and calls Dr on the player view. The tick
 * value is never read.
 */
class ShowLessonOnTick(private val lottieView: LottieAnimationView, private val activity: ChildVideoLessonActivity) : Consumer<Long> {

    override fun accept(aLong: Long?) {
        lottieView.visibility = View.VISIBLE
        lottieView.playAnimation()
        val sepvPlayer: SimpleExoPlayerView = activity.findViewById(ChildResourceIds.id.sepvPlayer)
        sepvPlayer.Dr()
    }

}
