/*
 * A FrameLayout that shows start and stop buttons for a BaseRecorder and passes its events on. It
 * inflates a controller layout, which an attribute can override, and wires both buttons to one
 * inner listener. That same listener is registered with the recorder given to setRecorder. A click
 * toggles recording: starting first plays a short start sound and starts the recorder only when
 * the sound ends and isCancel is still false, while stopping calls stop directly. Recorder events
 * flow back through the listener to the optional record, UI and tracking listeners, and each start
 * or stop refreshes which button is visible.
 */
package com.liulishuo.lingodarwin.center.recorder.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.liulishuo.lingodarwin.center.R
import com.liulishuo.lingodarwin.center.player.ProcessedAudioPlayer
import com.liulishuo.lingodarwin.center.util.playSource
import com.liulishuo.lingoplayer.util.UriUtil
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class TipsRecordControlView<T : BaseRecordMeta, K : BaseProcessResult> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Both buttons are nullable because the inflated layout may not contain the lingo_start or
     * lingo_stop ids.
     */
    private val startButton: View?
    private val stopButton: View?

    private var recorder: BaseRecorder<T, K>? = null

    private var recordListener: RecordListener<T, K>? = null
    private var updateUiListener: RecordControlView.UpdateUiListener? = null
    private var umsListener: RecordControlView.UmsListener? = null
    var player: ProcessedAudioPlayer? = null

    private val eventListener = TipsRecordEventListener()

    /**
     * While true, clicks are ignored and a start still waiting on the start sound is skipped.
     */
    var isCancel: Boolean = false

    init {
        var controllerLayoutId = R.layout.view_record_control
        if (attrs != null) {
            // When the attribute is absent, the default view_record_control layout is kept.
            val attributes = context.theme
                .obtainStyledAttributes(
                    attrs,
                    R.styleable.PlaybackControlView,
                    0, 0
                )
            try {
                controllerLayoutId = attributes.getResourceId(
                    R.styleable.RecordControlView_controller_layout_id,
                    controllerLayoutId
                )
            } finally {
                // Recycling in finally returns the typed array even if reading the resource id
                // throws.
                attributes.recycle()
            }
        }
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(controllerLayoutId, this)
        startButton = findViewById(R.id.lingo_start)
        startButton?.setOnClickListener(eventListener)
        stopButton = findViewById(R.id.lingo_stop)
        stopButton?.setOnClickListener(eventListener)
    }

    fun setRecorder(recorder: BaseRecorder<T, K>?) {
        // Passing the same recorder again is a no-op, so the listener is not removed and re-added.
        if (this.recorder == recorder) {
            return
        }
        // Detaching from the old recorder first stops its later events from reaching this view.
        this.recorder?.removeListener(eventListener)
        this.recorder = recorder
        this.recorder?.addListener(eventListener)
        // The buttons show the new recorder's state at once, and a null recorder shows the start
        // button.
        updateButtons()
    }

    fun setRecordListener(recordListener: RecordListener<T, K>?) {
        this.recordListener = recordListener
    }

    fun setUpdateUiListener(updateUiListener: RecordControlView.UpdateUiListener?) {
        this.updateUiListener = updateUiListener
    }

    fun setUmsListener(umsListener: RecordControlView.UmsListener?) {
        this.umsListener = umsListener
    }

    private fun updateButtons() {
        val recorder = recorder
        // The UI listener is notified on every call, even when the state has not changed.
        if (recorder != null && recorder.isRecording) {
            startButton?.visibility = View.GONE
            stopButton?.visibility = View.VISIBLE
            updateUiListener?.onRecordingStarted()
        } else {
            startButton?.visibility = View.VISIBLE
            stopButton?.visibility = View.GONE
            updateUiListener?.onRecordingStopped()
        }
    }

    /**
     * 开始/停止录音
     */
    fun toggleRecording() {
        if (isCancel) {
            return
        }
        val recorder = this.recorder
        if (recorder != null) {
            // While recording, a click stops the recorder and reports the stop click.
            if (recorder.isRecording) {
                recorder.stop()
                umsListener?.onStopClicked()
            } else {
                // A click that comes while the previous take is still processing does nothing.
                if (!recorder.isProcessing) {
                    player.playSource(
                        UriUtil.buildAssetUri("record_start_low.aac"),
                        onEnd = {
                            if (!isCancel) {
                                // Recording begins only after the start sound ends; if isCancel
                                // turns true during the sound, it never begins.
                                recorder.start()
                            }
                        }
                    )
                    // Tracked when the click happens, before the recorder has actually started.
                    umsListener?.onRecordStartClicked()
                }
            }
        }
    }

    /**
     * One object serves as the click listener for both buttons and as the recorder's listener.
     */
    private inner class TipsRecordEventListener : View.OnClickListener, RecordListener<T, K> {
        override fun onClick(v: View) {
            toggleRecording()
            // The click is reported only after the toggle has run.
            BehaviorTracker.reportClick(v)
        }

        override fun onRecordStart(meta: T) {
            recordListener?.onRecordStart(meta)
            updateButtons()
        }

        override fun onRecordStop(meta: T, e: Throwable?, l: Long, s: String?) {
            // The end sound plays on every stop callback, including stops that carry an error.
            player.playSource(
                UriUtil.buildAssetUri("record_end_low.aac")
            )
            recordListener?.onRecordStop(meta, e, l, s)
            updateButtons()
        }

        override fun onProcessResult(meta: T, e: Throwable?, result: K?) {
            recordListener?.onProcessResult(meta, e, result)
            // Errors go to the tracking listener whether or not a result came with them.
            if (e != null) {
                umsListener?.onRecordError(e)
            }
            result?.let { processResult ->
                if (processResult.isAutoStop) {
                    umsListener?.onAutoStop()
                }
            }
        }

        override fun onVolume(d: Double) {
            recordListener?.onVolume(d)
        }
    }
}
