/*
 * Shows the logged-in user's avatar behind a play button and switches its foreground icon and
 * tinted mask between a playing and a not-playing look by overriding PlayerButton's showPlaying
 * and showNotPlaying. While playing, one ObjectAnimator held in mAnim pulses the mask's alpha.
 * showNotPlaying cancels that animator before it sets a fixed alpha.
 */
package com.liulishuo.lingodarwin.dubbingcourse.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.player.PlayerButton
import com.liulishuo.lingodarwin.dubbingcourse.R
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.plugin.ServiceLocator

class DubbingUserAudioPlayerButton : PlayerButton {

    /**
     * Holds the only running blink animator, so it can be cancelled before a new one starts or
     * when playback stops.
     */
    private var mAnim: ObjectAnimator? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        backgroundView?.apply {
            // The avatar URL comes from the login service found through ServiceLocator and is
            // loaded into backgroundView once inflation has finished.
            val loginUser = (ServiceLocator.safeGet(LoginAndRegisterApi::class.java) as LoginAndRegisterApi).user
            val avatar = loginUser.avatar
            loadImgFromNetWork(avatar)
        }
    }

    override fun showPlaying() {
        contentDescription = "playing"
        foregroundView?.apply { setImageResource(R.drawable.ic_replay_btn) }
        maskView?.apply { setBackgroundColor(resources.getColor(R.color.lls_green)) }
        maskView?.alpha = 0.4f
        startBlinkAnimation()
    }

    override fun showNotPlaying() {
        contentDescription = "not playing"
        // Cancelling first matters: a still-running animator would keep overwriting the 0.2 alpha
        // set below.
        cancelAnimation()
        foregroundView?.apply { setImageResource(R.drawable.ic_dubbing_play_start) }
        maskView?.apply { setBackgroundColor(Color.BLACK) }
        maskView?.alpha = 0.2f
    }

    private fun cancelAnimation() {
        mAnim?.cancel()
    }

    private fun startBlinkAnimation() {
        maskView?.alpha = 1f
        // Stopping any earlier animator keeps two animators from writing the mask's alpha at the
        // same time.
        cancelAnimation()

        // Pulses the mask between 0.4 and 0.8 alpha without end, reversing after each 800 ms leg,
        // so one full cycle lasts 1.6 s.
        mAnim = ObjectAnimator.ofFloat(maskView, "alpha", 0.4f, 0.8f).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            duration = 800
            start()
        }
    }
}
