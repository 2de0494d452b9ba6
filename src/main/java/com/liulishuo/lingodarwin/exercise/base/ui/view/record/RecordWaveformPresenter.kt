/*
 * Adapts the RecordView contract to a circular record trigger, a WaveformView, an optional
 * placeholder and a recording layout whose child views are looked up once at construction. When
 * the placeholder exists, it stands in for the trigger's appear and disappear animations while
 * recording. The tip, success and failure methods only toggle the visibility of the layout's
 * children, while enable and disable change enabled flags and leave visibility alone.
 */
package com.liulishuo.lingodarwin.exercise.base.ui.view.record

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.facebook.rebound.SpringSystem
import com.liulishuo.lingodarwin.exercise.R
import com.liulishuo.lingodarwin.exercise.base.ui.view.widget.WaveformView
import com.liulishuo.lingodarwin.ui.animation.AnimHelper

class RecordWaveformPresenter(
    private val recorderTriggerView: CircleRecordable,
    private val recordingView: WaveformView,
    private val placeholderView: View?,
    private val recordingLayout: View
) : RecordView {
    /**
     * The layout passed in is expected to contain all five of these ids.
     */
    private val redoView: View = recordingLayout.findViewById(R.id.redo_tv)
    private val progressBar: ProgressBar = recordingLayout.findViewById(R.id.progress_bar)
    private val recordTipView: TextView = recordingLayout.findViewById(R.id.record_tip_tv)
    private val countDownView: TextView = recordingLayout.findViewById(R.id.count_down_tv)
    private val processTipView: TextView = recordingLayout.findViewById(R.id.process_tip_tv)

    override fun appear(spring: SpringSystem?, animate: Boolean) {
        recorderTriggerView.appear(spring, animate)
    }

    override fun disappear(spring: SpringSystem?, animate: Boolean) {
        recorderTriggerView.disappear(spring, animate)
    }

    override fun startRecording() {
        // run returns Unit when the placeholder exists, so the elvis branch, an animated appear of
        // the trigger, runs only when placeholderView is null.
        placeholderView?.run {
            visibility = View.VISIBLE
        } ?: recorderTriggerView.appear(AnimHelper.getSpringSystem(), true)
    }

    override fun stopRecording() {
        placeholderView?.run { visibility = View.GONE }
            ?: recorderTriggerView.disappear(AnimHelper.getSpringSystem(), true)
    }

    override fun showTip() {
        showRecordingLayout()

        // showRecordingLayout leaves the progress bar and countdown as they were, so they are
        // hidden here explicitly.
        progressBar.visibility = View.GONE
        countDownView.visibility = View.GONE
    }

    override fun hideTip() { hideRecordingLayout() }

    override fun resetState() { hideRecordingLayout() }

    override fun getRecordControl(): CircleRecordable = recorderTriggerView

    override fun getRecordView(): View = recordingView

    override fun getTipView(): View = redoView

    override fun disable() {
        recorderTriggerView.disable()
        recordingView.isEnabled = false
        redoView.isEnabled = false
    }

    override fun enable() {
        recorderTriggerView.enable()
        recordingView.isEnabled = true
        redoView.isEnabled = true
    }

    override fun setVolumeLevel(f: Float) { recordingView.setAmplitude(f) }

    override fun showSuccess() {
        progressBar.visibility = View.VISIBLE
        processTipView.visibility = View.VISIBLE
    }

    override fun showFailure() {
        // Unlike hideTip, this hides the whole recording layout and brings the placeholder back.
        progressBar.visibility = View.INVISIBLE
        recordingLayout.visibility = View.INVISIBLE
        placeholderView?.run { visibility = View.VISIBLE }
        processTipView.visibility = View.GONE
    }

    override fun resume() {
        // A null spring and false make the trigger reappear at once, without animation.
        recorderTriggerView.appear(null, false)
        placeholderView?.run { visibility = View.VISIBLE }
        enable()
    }

    override fun pause() {
        // Do nothing.
    }

    private fun showRecordingLayout() {
        recordingLayout.visibility = View.VISIBLE
        recordingView.visibility = View.VISIBLE
        redoView.visibility = View.VISIBLE
        recordTipView.visibility = View.VISIBLE
        processTipView.visibility = View.GONE
    }

    private fun hideRecordingLayout() {
        // The waveform, redo and tip views use INVISIBLE so they keep their space, while the
        // countdown and process tip collapse with GONE. The layout itself and the progress bar
        // keep their current visibility.
        recordingView.visibility = View.INVISIBLE
        redoView.visibility = View.INVISIBLE
        recordTipView.visibility = View.INVISIBLE
        countDownView.visibility = View.GONE
        processTipView.visibility = View.GONE
    }

    override fun setRecordTipText(tipResId: Int) {
        recorderTriggerView.setRecordTipText(tipResId)
    }

    override fun setTipText(countDownTime: String) {
        // Made visible on each call; showTip and hideRecordingLayout hide it again.
        countDownView.visibility = View.VISIBLE
        countDownView.text = countDownTime
    }

    override fun getRippleView(): View = recordTipView
}
