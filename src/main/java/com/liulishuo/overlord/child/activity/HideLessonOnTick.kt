/*
 * Timer tick handler that hides the landscape hint animation and, when the activity wants the
 * hint, shows the player controls again. It also records the day the hint was shown.
 */
package com.liulishuo.overlord.child.activity

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.liulishuo.brick.util.DateTimeHelper
import com.liulishuo.lingodarwin.center.storage.KeyValueStorage
import com.liulishuo.overlord.child.ChildResourceIds
import io.reactivex.functions.Consumer

class HideLessonOnTick(private val lottieView: LottieAnimationView, private val activity: ChildVideoLessonActivity) : Consumer<Long> {

    override fun accept(aLong: Long?) {
        lottieView.visibility = View.GONE

        // The controls come back only while showLandscapeHintLottie is true, but the day stamp
        // below is stored on every tick; for example, 172800 seconds gives day 2.
        if (activity.showLandscapeHintLottie) {
            val sepvPlayer: SimpleExoPlayerView = activity.findViewById(ChildResourceIds.id.sepvPlayer)
            sepvPlayer.showController()
        }

        // stores the day (seconds / seconds per day) the hint was shown
        KeyValueStorage.instance.putLong("child.video.landscape.hint",
            DateTimeHelper.currentTimeSeconds() / (60 * 60 * 24))
    }

}
