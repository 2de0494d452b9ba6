/*
 * Binds the exercise screen's arrows, recorder and audio players, all found in one root view.
 * Player calls are forwarded to an AudioPlayerSwitcher built from the slow player, the
 * normal-speed player and their background. Construction shows the operate area and the normal
 * player and hides the slow one. Callers update arrow visibility for each position and enable or
 * disable the arrows around busy phases. Navigation goes through NavigationListener, and each
 * arrow click is also logged with BehaviorTracker.
 */
package com.liulishuo.lingodarwin.exercise.present

import android.view.View
import android.widget.ImageView
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.CircleAudioPlayer
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.LowSpeedAudioPlayer
import com.liulishuo.lingodarwin.exercise.base.ui.view.record.CircleRecordView
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class ExercisePlayerPresenter(rootView: View) {
    private val backArrow: View =
        rootView.findViewById(ExerciseResources.ExerciseIdRes.back_arrow)
    private val forwardArrow: ImageView =
        rootView.findViewById(ExerciseResources.ExerciseIdRes.forward_arrow)
    private val recordView: View =
        rootView.findViewById(ExerciseResources.ExerciseIdRes.recorder)
    /**
     * Has no initializer; it is assigned in init.
     */
    private var playerPresenter: AudioPlayerSwitcher

    /**
     * Property initializers and init blocks run in source order, so this must stay above init,
     * which reads it.
     */
    private val operateArea: View =
        rootView.findViewById(ExerciseResources.ExerciseIdRes.operate_area)

    init {
        operateArea.visibility = View.VISIBLE
        val circleAudioView: CircleAudioPlayer = rootView.findViewById(
            ExerciseResources.ExerciseIdRes.audio_player
        )
        val slowAudioView: LowSpeedAudioPlayer = rootView.findViewById(
            ExerciseResources.ExerciseIdRes.slow_audio_player
        )
        val bgView: View = rootView.findViewById(
            ExerciseResources.ExerciseIdRes.audio_player_bg
        )
        playerPresenter = AudioPlayerSwitcher(
            slowAudioView,
            circleAudioView,
            bgView
        )
        // Alpha is reset on both players so that neither starts faded.
        with(circleAudioView) {
            visibility = View.VISIBLE
            alpha = 1.0f
        }
        with(slowAudioView) {
            visibility = View.GONE
            alpha = 1.0f
        }
    }

    /**
     * Shows the back arrow above [minPosition] and the forward arrow below [maxPosition];
     * [backExclude] and [forwardExclude] hide the respective arrow at that position.
     */
    @Suppress("LongParameterList")
    fun updateArrowVisibility(
        position: Int,
        minPosition: Int,
        maxPosition: Int,
        backExclude: Int = -1,
        forwardExclude: Int = -1,
        lastIsEnd: Boolean = false
    ) {
        // INVISIBLE rather than GONE keeps the arrow's layout space, so the other arrow does not
        // shift. For example, position 0 with minPosition 0 hides the back arrow.
        if (position != backExclude && position > minPosition) {
            backArrow.visibility = View.VISIBLE
        } else {
            backArrow.visibility = View.INVISIBLE
        }
        // With the default excludes of -1, no non-negative position is excluded. With maxPosition
        // 5, positions 0 to 4 show the forward arrow. Position 4 uses the end icon when lastIsEnd
        // is set, and position 5 hides the arrow.
        if (position != forwardExclude && position < maxPosition) {
            forwardArrow.visibility = View.VISIBLE
            if (position == (maxPosition - 1) && lastIsEnd) {
                forwardArrow.setImageResource(ExerciseResources.ExerciseDrawableRes.ic_icon_glyhp_end_gray_64)
            } else {
                forwardArrow.setImageResource(ExerciseResources.ExerciseDrawableRes.ic_icon_glyhp_next_gray_64)
            }
        } else {
            forwardArrow.visibility = View.INVISIBLE
        }
    }

    /**
     * Toggles only isEnabled: the arrows stay visible, and disabled views ignore touch clicks.
     */
    fun enableArrows() {
        backArrow.isEnabled = true
        forwardArrow.isEnabled = true
    }

    fun disableArrows() {
        backArrow.isEnabled = false
        forwardArrow.isEnabled = false
    }

    /**
     * Replaces any listeners set on the arrows by an earlier call.
     */
    fun setNavigationListener(listener: NavigationListener) {
        forwardArrow.setOnClickListener(ForwardClickListener(listener))
        backArrow.setOnClickListener(BackClickListener(listener))
    }

    fun setSpeedChangeListener(onClickListener: (AudioPlayerView2, Float) -> Unit) {
        playerPresenter.setOnSpeedChangeListener(onClickListener)
    }

    fun setPlayerEnabled(enabled: Boolean) {
        playerPresenter.setEnable(enabled)
    }

    /**
     * A CircleRecordView uses its own disable(); any other view just gets isEnabled set to false.
     */
    fun disableRecorder() {
        (recordView as? CircleRecordView)?.disable() ?: run {
            recordView.isEnabled = false
        }
    }

    /**
     * Any view that is not a CircleRecordView falls back to the plain disable path.
     */
    fun finishRecording() {
        (recordView as? CircleRecordView)?.dimAndDisable() ?: disableRecorder()
    }

    fun stop() {
        playerPresenter.stop()
    }

    fun reset(position: Int = 0) {
        playerPresenter.reset(position)
    }

    fun setSpeed(speed: Float) {
        playerPresenter.setPlaybackSpeed(speed)
    }

    fun getPlayerPresenter() = playerPresenter

    fun releasePlayer() {
        playerPresenter.onNormalSpeedClicked()
    }

    interface NavigationListener {
        fun onForwardClick()
        fun onBackClick()
    }

    /**
     * The navigation callback runs before the click is tracked.
     */
    private class ForwardClickListener(private val navigationListener: NavigationListener) :
        View.OnClickListener {
        override fun onClick(v: View) {
            navigationListener.onForwardClick()
            BehaviorTracker.instance.trackViewClick(v)
        }
    }

    private class BackClickListener(private val navigationListener: NavigationListener) :
        View.OnClickListener {
        override fun onClick(v: View) {
            navigationListener.onBackClick()
            BehaviorTracker.instance.trackViewClick(v)
        }
    }
}
