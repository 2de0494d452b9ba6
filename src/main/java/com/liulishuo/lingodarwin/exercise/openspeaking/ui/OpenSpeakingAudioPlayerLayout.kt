/*
 * A compact audio player row for open speaking that inflates layout_audio_player into itself. It
 * then switches between a playing state, which shows the icon, label and duration, and a retry
 * state, which hides those and shows only a retry button. start and stop swap the icon between an
 * animated drawable and a static one. show and hide change visibility and call the callback at
 * once, with no animation. Clicks on the whole view and on the retry button run the supplied
 * handler first and then report the click to BehaviorTracker. Progress and scrubbing are handed to
 * AudioPlayerView2.AudioPlayerDefaults.
 */
package com.liulishuo.lingodarwin.exercise.openspeaking.ui

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.text.HtmlCompat
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.exercise.base.ui.view.audioplayer.AudioPlayerView2
import com.liulishuo.lingoplayer.view.SeekProgressView
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import kotlinx.android.synthetic.main.layout_audio_player.view.*

class OpenSpeakingAudioPlayerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : androidx.constraintlayout.widget.ConstraintLayout(context, attrs, defStyleAttr), AudioPlayerView2 {

    init {
        // Inflation must come before reset, because reset reaches the child views from the
        // inflated layout.
        View.inflate(context, ExerciseResources.ExerciseLayoutRes.layout_audio_player, this)
        reset()
    }

    private fun startIconAnimation() {
        // The resource is set first so that the drawable cast below is the animated one that can
        // be started.
        audio_player_icon.setImageResource(ExerciseResources.ExerciseDrawableRes.darwin_open_speaking_audio_player)
        (audio_player_icon.drawable as AnimationDrawable).start()
    }

    private fun showStaticIcon() {
        audio_player_icon.setImageResource(ExerciseResources.ExerciseDrawableRes.icon_audio_left_dark_3)
    }

    fun reset() {
        audio_duration.visibility = View.VISIBLE
        audio_player_icon.visibility = View.VISIBLE
        textView.visibility = View.VISIBLE
        retryButton.visibility = View.GONE
        showStaticIcon()
    }

    fun showPlaying(resDuration: Long) {
        audio_player_icon.visibility = View.VISIBLE
        textView.visibility = View.VISIBLE
        audio_duration.visibility = View.VISIBLE
        retryButton.visibility = View.GONE
        setDuration(resDuration)
    }

    // This state lasts until reset or showPlaying makes the icon, label and duration visible
    // again.
    fun showRetry(retry: () -> Unit) {
        audio_duration.visibility = View.GONE
        audio_player_icon.visibility = View.GONE
        textView.visibility = View.GONE
        // The string resource is parsed as HTML, so any markup in it is rendered on the button.
        retryButton.text = HtmlCompat.fromHtml(context.getString(ExerciseResources.ExerciseStringRes.exercise_audio_player_loading_error_and_retry), HtmlCompat.FROM_HTML_MODE_LEGACY)
        retryButton.visibility = View.VISIBLE
        // Each call installs a new listener, which replaces the previous retry action.
        retryButton.setOnClickListener(RetryClickListener(retry))
    }

    private class RetryClickListener constructor(private val retry: () -> Unit) : View.OnClickListener {

        override fun onClick(v: View) {
            retry()
            BehaviorTracker.trackClick(v)
        }
    }

    fun setText(text: String) {
        textView.text = text
    }

    // The value is taken as milliseconds, and integer division truncates it. For example, 125000
    // gives min 2 and sec 5, so the label reads "2'5″". Zero parts are left out, so 60000 gives
    // "1'" and anything under 1000 gives an empty label.
    fun setDuration(resDuration: Long) {
        val min = resDuration / 1000 / 60
        val sec = resDuration / 1000 % 60
        val startTimeLabel = StringBuilder()
        if (min > 0) {
            startTimeLabel.append(("$min'"))
        }
        if (sec > 0) {
            startTimeLabel.append(("$sec\u2033"))
        }
        audio_duration.text = startTimeLabel.toString()
    }

    // The callback fires synchronously, right after the visibility change.
    override fun show(callback: AudioPlayerView2.AudioCompleteCallback) {
        visibility = View.VISIBLE
        callback.onComplete()
    }

    override fun hide(callback: AudioPlayerView2.AudioCompleteCallback) {
        visibility = View.GONE
        callback.onComplete()
    }

    override fun start() {
        startIconAnimation()
    }

    override fun stop() {
        showStaticIcon()
    }

    override fun setEnable(enable: Boolean) {
        isEnabled = enable
        // A disabled player is dimmed to 20% opacity and ignores input.
        alpha = if (enable) 1.0f else 0.2f
    }

    override fun setOnControlClickListener(onClickListener: ((AudioPlayerView2) -> Unit)) {
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onClickListener(this@OpenSpeakingAudioPlayerLayout)
                BehaviorTracker.trackClick(v)
            }

        })
    }

    fun setVisible(visible: Boolean) {
    }

    override fun setCanRedoReadQuestion(canRedo: Boolean) {
    }

    override fun updateProgress(currPosition: Long, totalDuration: Long, readPosition: Long, scrollEnd: Boolean) {
        AudioPlayerView2.AudioPlayerDefaults.updateProgressDefault(this, currPosition, totalDuration, readPosition, scrollEnd)
    }

    override fun setOnScrubListener(listener: SeekProgressView.ProgressViewListener) {
        AudioPlayerView2.AudioPlayerDefaults.setScrubListenerDefault(this, listener)
    }
}
