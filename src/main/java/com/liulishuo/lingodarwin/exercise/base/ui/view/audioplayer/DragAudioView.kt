/*
 * Audio control panel inflated from a layout that holds a play/pause icon, a seek bar and a
 * remaining-time label. It starts invisible, and show or hide flip visibility and report
 * completion at once, with no animation. Each progress update goes first to the shared defaults,
 * then sets the remaining-time text and the bar's position, buffer and duration. The scrub
 * listener is passed both to the defaults and to the bar.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.exercise.ExerciseResources.ExerciseDrawableRes
import com.liulishuo.lingodarwin.exercise.ExerciseResources.IdRes2
import com.liulishuo.lingodarwin.exercise.ExerciseResources.LayoutRes2
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2.AudioCompleteCallback
import com.liulishuo.lingoplayer.view.LingoTimeBar
import com.liulishuo.lingoplayer.view.SeekProgressView.ProgressViewListener
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class DragAudioView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), AudioPlayerView2 {

    var mControlIcon: ImageView? = null
    private var progressBar: LingoTimeBar? = null
    private var totalTimeText: TextView? = null

    init {
        // Attaching the layout to this view lets bindViews look up the child ids; any id missing
        // from the layout leaves its field null, and the safe calls below then skip it.
        val root = LayoutInflater.from(context).inflate(LayoutRes2.view_audio_progress_player, this, true)
        bindViews(root)
        visibility = INVISIBLE
    }

    private fun bindViews(root: View) {
        mControlIcon = root.findViewById(IdRes2.control_icon)
        progressBar = root.findViewById(IdRes2.audio_progress)
        totalTimeText = root.findViewById(IdRes2.audio_total_time)
    }

    override fun setCanRedoReadQuestion(canRedo: Boolean) {
    }

    override fun show(callback: AudioCompleteCallback) {
        visibility = VISIBLE
        callback.onComplete()
    }

    override fun hide(callback: AudioCompleteCallback) {
        visibility = INVISIBLE
        callback.onComplete()
    }

    override fun start() {
        mControlIcon?.setImageResource(ExerciseDrawableRes.ic_cc_pause_m)
    }

    override fun stop() {
        mControlIcon?.setImageResource(ExerciseDrawableRes.ic_cc_play_m)
    }

    override fun setEnable(enable: Boolean) {
        // Enabling covers both the icon and the bar, and the click handler below checks only the
        // icon's flag.
        mControlIcon?.isEnabled = enable
        progressBar?.isEnabled = enable
    }

    override fun setOnControlClickListener(onClickListener: (AudioPlayerView2) -> Unit) {
        mControlIcon?.setOnClickListener {
            if (mControlIcon?.isEnabled == true) {
                onClickListener(this)
            }
            BehaviorTracker.reportClick(it)
        }
    }

    override fun updateProgress(position: Long, duration: Long, buffered: Long, isAnimation: Boolean) {
        AudioPlayerView2.AudioPlayerDefaults.updateProgressDefault(this, position,
            duration,
            buffered,
            isAnimation
        )
        // Formats milliseconds as a negative countdown, with the hours field shown only from one
        // hour up; 120000 gives -02:00 and 3725000 gives -1:02:05.
        val convertMSToTime = fun(ms: Long): String {
            val seconds = ms / 1000 % 60
            val minutes = ms / 1000 / 60 % 60
            val hours = ms / 1000 / 3600
            return when {
                hours > 0 -> String.format("-%d:%02d:%02d", hours, minutes, seconds)
                else -> String.format("-%02d:%02d", minutes, seconds)
            }
        }

        // Shows the time left; a duration of 125000 with position 5000 leaves 120000 ms, which
        // displays as -02:00.
        totalTimeText?.text = convertMSToTime(duration - position)
        progressBar?.setPosition(position)
        progressBar?.setBufferedPosition(buffered)
        progressBar?.setDuration(duration)
    }

    override fun setOnScrubListener(listener: ProgressViewListener) {
        AudioPlayerView2.AudioPlayerDefaults.setScrubListenerDefault(this, listener
        )
        progressBar?.setListener(listener)
    }
}
