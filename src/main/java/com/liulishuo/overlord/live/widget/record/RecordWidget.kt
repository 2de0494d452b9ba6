/*
 * Drives a recording panel whose appearance follows a RecordAction state: each state shows one of
 * seven child layouts and wires its clicks to callbacks carried by that state. updateStatus hides
 * every container, shows the one for the new state and then stores it as currentStatus, which
 * later decides whether an incoming state is skipped. The Countdown state starts a coroutine on
 * the lifecycle scope that fires the finish callback after the given duration, and cancelJob stops
 * it. Playback listeners on the state's lingoPlayer swap the play and stop icons and detach
 * themselves when playback ends, pauses or fails.
 */
package com.liulishuo.overlord.live.widget.record

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.exoplayer2.ExoPlaybackException
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.ui.util.safeClickWithCallback
import com.liulishuo.overlord.live.R
import com.liulishuo.overlord.live.api.util.PlayerEventListener
import com.liulishuo.overlord.live.util.ScoreEmojiUtil
import com.liulishuo.ui.widget.WaveformView
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RecordWidget(
    private val rootView: View,
    private val lifecycleScope: LifecycleCoroutineScope
) {
    /**
     * Log tag used by CoroutineExceptionLogger when the countdown coroutine throws.
     */
    private val tagName = "RecordMultiStatusController"
    /**
     * Starts as Idle and is only replaced after a state's layout has been shown; it is passed to
     * shouldRecord to decide whether an update is skipped.
     */
    private var currentStatus: RecordAction = RecordAction.Idle
    /**
     * The seven mutually exclusive top-level layouts that hideAllAndRun sets to GONE before a
     * state shows its own.
     */
    private val containers = mutableListOf<View>()

    private val loadingLayout: LinearLayoutCompat =
        rootView.findViewById(R.id.rootRecordLoadingLayout)
    private val errorLayout: LinearLayoutCompat =
        rootView.findViewById(R.id.rootRecordErrorLayout)
    private val recordButtonLayout: ConstraintLayout =
        rootView.findViewById(R.id.rootRecordBtnLayout)
    private val recordAndOriginalAudioLayout: ConstraintLayout =
        rootView.findViewById(R.id.rootRecordAndOriginalAudioLayout)
    private val recordingLayout: ConstraintLayout =
        rootView.findViewById(R.id.rootRecordingLayout)
    private val recordResultLayout: ConstraintLayout =
        rootView.findViewById(R.id.rootRecordResultLayout)
    private val scoreResultLayout: ConstraintLayout =
        rootView.findViewById(R.id.rootRecordScoreResultLayout)

    /**
     * Runs after the layout properties above are assigned, because Kotlin runs initializers and
     * init blocks in declaration order; moving it higher would read them before assignment.
     */
    init {
        // A clickable root consumes touches on the panel's empty areas instead of letting them
        // reach views underneath.
        rootView.isClickable = true

        containers.add(loadingLayout)
        containers.add(errorLayout)
        containers.add(recordButtonLayout)
        containers.add(recordAndOriginalAudioLayout)
        containers.add(recordingLayout)
        containers.add(recordResultLayout)
        containers.add(scoreResultLayout)
    }

    // 原音状态
    private val originalAudioStatusLayout: LinearLayoutCompat =
        rootView.findViewById(R.id.recordAndOriginalAudioStatusOriginalAudioLayout)

    // 录音状态
    private val recordStatusLayout: LinearLayoutCompat =
        rootView.findViewById(R.id.recordAndOriginalAudioStatusRecordLayout)

    // 录音中
    private val waveformView: WaveformView =
        rootView.findViewById(R.id.recordingWaveformView)

    // 点击重新录音
    private val restartRecordLayout: LinearLayoutCompat =
        rootView.findViewById(R.id.recordResultReStartRecordLayout)

    // 点击播放录音
    private val playMyRecordLayout: LinearLayoutCompat =
        rootView.findViewById(R.id.recordResultPlayMyRecordLayout)

    /**
     * Switched between the stop and play drawables by the listener built in showRecordResult.
     */
    private val resultPlayIcon: AppCompatImageView = rootView.findViewById(R.id.recordResultAudioPlayIcon)

    private val listeningIcon: AppCompatImageView = rootView.findViewById(R.id.recordScoreResultStatusListeningIcon)

    private val scoreRestartRecordIcon: AppCompatImageView = rootView.findViewById(R.id.recordScoreResultStatusReStartRecordIcon)

    private val scorePlayMyRecordIcon: AppCompatImageView = rootView.findViewById(R.id.recordScoreResultPlayMyRecordIcon)

    private val scorePlayMyRecordText: AppCompatTextView = rootView.findViewById(R.id.recordScoreResultPlayMyRecordText)

    /**
     * The pending countdown started by showRecording; it is kept so a new countdown or cancelJob
     * can cancel it.
     */
    private var job: Job? = null

    /**
     * Passes the amplitude to the waveform unchanged.
     */
    fun updateWaveform(amplitude: Double) {
        waveformView.setAmplitude(amplitude)
    }

    fun updateStatus(recordStatus: RecordAction) {
        // When shouldRecord returns true for the stored state, nothing changes: no visibility
        // change and currentStatus is kept.
        if (recordStatus.shouldRecord(currentStatus)) return

        // Made visible first so every state except Idle ends up shown; the Idle branch sets it
        // back to GONE.
        rootView.visibility = View.VISIBLE

        hideAllAndRun {
            when (recordStatus) {
                is RecordAction.Idle -> {
                    rootView.visibility = View.GONE
                }

                is RecordAction.Ready -> {
                    showRecordButton(recordStatus)
                }

                is RecordAction.Failed -> {
                    showError(recordStatus)
                }

                is RecordAction.Recording -> {
                    showLoading()
                }

                is RecordAction.Prompt -> {
                    showRecordAndOriginalAudio(recordStatus)
                }

                is RecordAction.Countdown -> {
                    showRecording(recordStatus)
                }

                is RecordAction.Playback -> {
                    showRecordResult(recordStatus)
                }

                is RecordAction.Scored -> {
                    showScoreResult(recordStatus)
                }
            }

            // Stored only after the matching layout was shown, so the next shouldRecord check
            // compares against the state actually on screen.
            currentStatus = recordStatus
        }
    }

    /**
     * Hides every container before block runs, so a state only needs to show its own layout.
     */
    private fun hideAllAndRun(block: () -> Unit) {
        containers.forEach { it.visibility = View.GONE }
        block()
    }

    private fun showLoading() {
        loadingLayout.visibility = View.VISIBLE
    }

    private fun showError(recordStatus: RecordAction.Failed) {
        errorLayout.visibility = View.VISIBLE

        // The click forwards to the retry callback of the Failed state passed in.
        errorLayout.safeClickWithCallback {
            recordStatus.retryBlock.invoke()
        }
    }

    // 录音按钮
    private fun showRecordButton(recordStatus: RecordAction.Ready) {
        recordButtonLayout.visibility = View.VISIBLE
        recordButtonLayout.safeClickWithCallback {
            recordStatus.onClickBlock.invoke()
        }
    }

    /**
     * 原音加录音按钮
     */
    private fun showRecordAndOriginalAudio(recordStatus: RecordAction.Prompt) {
        recordAndOriginalAudioLayout.visibility = View.VISIBLE

        originalAudioStatusLayout.safeClickWithCallback {
            recordStatus.onClickPlayOriginalAudio.invoke()
        }

        recordStatusLayout.safeClickWithCallback {
            recordStatus.onClickRecord.invoke()
        }
    }

    /**
     * 录音中
     */
    private fun showRecording(recordStatus: RecordAction.Countdown) {
        recordingLayout.visibility = View.VISIBLE

        // Tapping the waveform ends recording early through the same onFinishBlock the timer uses.
        waveformView.safeClickWithCallback {
            recordStatus.onFinishBlock.invoke()
        }

        // Cancels any earlier countdown so at most one timer is pending when a new Countdown state
        // arrives.
        job?.cancel()
        // The logger is the coroutine's exception handler, so an exception thrown from the
        // callback is logged at debug level.
        job = lifecycleScope.launch(CoroutineExceptionLogger()) {
            // For example, durationMillis 5000 waits five seconds before onFinishBlock runs.
            val duration = recordStatus.durationMillis.toLong()
            delay(duration)

            // Skips the callback if the job was cancelled while delay was finishing.
            if (isActive) {
                recordStatus.onFinishBlock.invoke()
            }
        }
    }

    /**
     * 显示结果
     */
    private fun showRecordResult(recordStatus: RecordAction.Playback) {
        recordResultLayout.visibility = View.VISIBLE

        restartRecordLayout.safeClickWithCallback {
            recordStatus.onClickReStartRecord.invoke()
        }

        playMyRecordLayout.safeClickWithCallback {
            // A new listener is built on each click; it detaches itself when playback ends, pauses
            // or fails.
            val listener = object : PlayerEventListener() {
                override fun onPlaybackStarted() {
                    resultPlayIcon.setImageResource(R.drawable.ic_live_question_stop)
                }

                override fun onPlaybackEnded(state: Int) {
                    resultPlayIcon.setImageResource(R.drawable.ic_live_question_play)
                    // Removing itself keeps icon updates from reaching this widget after the play
                    // run has finished.
                    recordStatus.lingoPlayer.removeListener(this)
                }

                override fun onPlayerPaused() {
                    resultPlayIcon.setImageResource(R.drawable.ic_live_question_play)
                    recordStatus.lingoPlayer.removeListener(this)
                }

                // Error only detaches the listener and leaves the icon as it is.
                override fun onPlayerError(error: ExoPlaybackException) {
                    recordStatus.lingoPlayer.removeListener(this)
                }
            }

            // Registered before the play callback runs, so the playback start event that swaps in
            // the stop icon can reach it.
            recordStatus.lingoPlayer.addListener(listener)
            recordStatus.onClickPlayMyRecord.invoke()
        }
    }

    /**
     * 显示评分
     */
    @SuppressLint("SetTextI18n")
    private fun showScoreResult(recordStatus: RecordAction.Scored) {
        scoreResultLayout.visibility = View.VISIBLE

        // 文案
        val myRecordText = scoreResultLayout.context.getString(R.string.live_start_my_record)
        // Builds "<my record text> <score> <emoji>": e.g. score 85 gives the label in 60% white, a
        // space, "85" in the correct-answer color, a space, then an emoji picked by ScoreEmojiUtil
        // for 85.
        with(scorePlayMyRecordText) {
            val spanLight = SpannableStringBuilder()
            val scoreStr = recordStatus.score.toString()
            val myRecord = SpannableString(myRecordText).apply {
                // The span covers the whole string, from 0 to its length.
                setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.white_alpha_60_percent
                        )
                    ),
                    0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            spanLight.append(myRecord)
                .append(" ")

            val scoreSpan = SpannableString(scoreStr).apply {
                setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.ol_ft_correct
                        )
                    ),
                    0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            spanLight.append(scoreSpan)
                .append(" ")
                .append(ScoreEmojiUtil.INSTANCE.randomEmojiForScore(recordStatus.score))
            text = spanLight
        }

        // One listener instance serves every click made while this Scored state is shown.
        val listener = PlayerDefaultEventListener(recordStatus)

        // 聆听原音
        listeningIcon.safeClickWithCallback {
            // Calling onPlayerPaused directly puts back the play icon and detaches the listener
            // before the original audio plays.
            listener.onPlayerPaused()
            recordStatus.lingoPlayer.removeListener(listener)
            recordStatus.onClickPlayOriginalAudio.invoke()
        }

        // 重新录音
        scoreRestartRecordIcon.safeClickWithCallback {
            recordStatus.onClickReStartRecord.invoke()
        }

        // 播放我的录音
        scorePlayMyRecordIcon.safeClickWithCallback {
            // Attached again on each play click, because the listener detaches itself after each
            // ended, paused or failed playback.
            recordStatus.lingoPlayer.addListener(listener)
            recordStatus.onClickPlayMyRecord.invoke()
        }
    }

    fun cancelJob() {
        // Cancels the pending countdown so onFinishBlock is not called when the timer runs out;
        // does nothing when no job was started.
        job?.cancel(CancellationException("stop job"))
    }

    /**
     * Inner so it can reach scorePlayMyRecordIcon; it mirrors the Playback listener but uses the
     * semi-transparent icons.
     */
    inner class PlayerDefaultEventListener(private val recordStatus: RecordAction.Scored):PlayerEventListener() {
        override fun onPlaybackStarted() {
            scorePlayMyRecordIcon.setImageResource(R.drawable.ic_live_question_stop_alpha)
        }

        override fun onPlaybackEnded(state: Int) {
            scorePlayMyRecordIcon.setImageResource(R.drawable.ic_live_question_play_alpha)
            recordStatus.lingoPlayer.removeListener(this)
        }

        override fun onPlayerPaused() {
            scorePlayMyRecordIcon.setImageResource(R.drawable.ic_live_question_play_alpha)
            recordStatus.lingoPlayer.removeListener(this)
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            recordStatus.lingoPlayer.removeListener(this)
        }
    }

    /**
     * A context element keyed by CoroutineExceptionHandler, so launch uses it as the handler for
     * exceptions the countdown coroutine does not catch.
     */
    inner class CoroutineExceptionLogger : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Only the exception text is logged; the coroutine has already stopped.
            AppLogger.d(tagName, "error = $exception")
        }
    }
}
