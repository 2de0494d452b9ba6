/*
 * Shows the signed-in user's avatar behind a dimmed play icon when idle, and a stop icon over a
 * pulsing black mask while playing. showPlaying and showNotPlaying share the animator in mAnim.
 * Each start cancels the old animator before replacing it, and the idle state cancels it before
 * fixing the mask at 0.4 alpha.
 */
package com.liulishuo.overlord.course.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWorkWithRes
import com.liulishuo.lingodarwin.center.image.loadImgFromRes
import com.liulishuo.lingodarwin.center.player.PlayerButton
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.overlord.course.CourseResources
import com.liulishuo.plugin.ServiceLocator

class AvatarAudioPlayerButton : PlayerButton {
    /**
     * Null until the first play, and kept only so the pulse can be cancelled.
     */
    private var mAnim: ObjectAnimator? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun showPlaying() {
        foregroundView.setImageResource(CourseResources.Drawable2.ic_stop_white_m)
        maskView.setBackgroundColor(Color.BLACK)
        maskView.alpha = 0.8f
        startPulseAnimation()
    }

    override fun showNotPlaying() {
        // Cancel first, or the running pulse would keep overwriting the 0.4 alpha set below.
        stopPulseAnimation()
        foregroundView.setImageResource(CourseResources.Drawable2.icon_play_light_m)
        maskView.setBackgroundColor(Color.BLACK)
        maskView.alpha = 0.4f
        val user = ServiceLocator.safeGet(LoginAndRegisterApi::class.java).user
        val avatar = user.avatar
        // A null or empty avatar uses the bundled default image.
        if (TextUtils.isEmpty(avatar)) {
            backgroundView.loadImgFromRes(
                CourseResources.Drawable2.avatar_default
            )
        } else {
            backgroundView.loadImgFromNetWorkWithRes(
                avatar,
                CourseResources.Drawable2.avatar_default
            )
        }
    }


    private fun stopPulseAnimation() {
        mAnim?.cancel()
    }

    private fun startPulseAnimation() {
        stopPulseAnimation()
        mAnim = ObjectAnimator.ofFloat(maskView, "alpha", *floatArrayOf(0.4f, 0.8f)).apply {
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            // The pulse takes 800 ms each way, so one full 0.4 to 0.8 to 0.4 cycle takes 1600 ms.
            duration = 800
            start()
        }
    }
}
