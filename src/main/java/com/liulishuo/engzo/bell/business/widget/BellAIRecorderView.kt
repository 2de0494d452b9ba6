/*
 * A FrameLayout widget that inflates the recorder layout and shows or hides its retry, skip,
 * error, processing and waveform children according to a timestamped State. The RecorderAttachment
 * callbacks set the state directly, except recording start, which goes through
 * completionCounter.awaitBoth and a main-thread post. While attached to a window, the view listens
 * for "recorder.token.for.producer" events, and each event's time becomes a Recording state by
 * that same path. The state setter drops any state older than the current one. On detach, the view
 * removes the listener, detaches the recorder and clears its click callbacks.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.liulishuo.engzo.bell.BellApplication
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.safeOnClick
import com.liulishuo.engzo.bell.business.event.RecorderTokenEvent
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.recorder.BellRecorder
import com.liulishuo.engzo.bell.business.recorder.CompletionCounter
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.RecorderAttachment
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.ex.doOnAttachCompat
import com.liulishuo.lingodarwin.center.recorder.base.RecordListener
import com.liulishuo.lingodarwin.center.task.PriorityCallbackTask
import com.liulishuo.lingodarwin.center.task.Task
import com.liulishuo.ui.widget.WaveformView

/**
 * AI 评测录音组件，展示录音、分析、低分和失败等状态。
 *
 *  Lifecycle:
 *  1. 指向 AttachedToWindow 状态时将会注册 "recorder.token.for.producer" 的回调
 *  2. 指向 DetachedFromWindow 状态时将会反注册该回调
 */
@Suppress("LongMethod", "TooManyFunctions")
class BellAIRecorderView : FrameLayout, RecorderAttachment, PriorityCallbackTask.TaskCallback {

  /**
   * Resolved on every access by casting context, so it is null when the context is not a
   * UmsActionHost, and every doUmsAction call is then skipped.
   */
  private val ums: UmsActionHost?
    get() = context as? UmsActionHost

  /**
   * Shared by onRecordStart and callback: a Recording state is applied only inside the block that
   * awaitBoth invokes.
   */
  private val completionCounter = CompletionCounter()

  /**
   *  录音状态
   *
   * @property time Long 状态更改的时间
   */
  sealed class State(val time: Long) {
    // Each state captures its time when it is constructed, not when it is assigned, and the setter
    // orders states by that time.
    class Idle : State(System.currentTimeMillis())
    // An explicit time lets a token event's time be used; otherwise the current time is taken.
    class Recording(private val t: Long = System.currentTimeMillis()) : State(t)
    class Processing : State(System.currentTimeMillis())
    class LowScore : State(System.currentTimeMillis())
    class Failed : State(System.currentTimeMillis())
  }

  override var attachedRecorder: BellRecorder? = null

  override var attachedRecordListener: RecordListener<RecordMeta, RecordResult2>? = null

  private val recorderTokenProducer = PriorityCallbackTask(this)

  /**
   * Assigning null, or the same instance again, does nothing. States are plain classes, so two
   * separately created Idle() objects are different and both pass the check.
   */
  var state: State? = null
    set(state) {
      if (field != state && state != null) {
        val newTime = state.time
        // With no previous state, oldTime is 0, so the first non-null state is always accepted.
        val oldTime = field?.time ?: 0L
        // Equal times are accepted. For example, if Processing was set at 1000 and a posted
        // Recording created at 900 arrives later, 900 < 1000 and it is ignored.
        if (newTime >= oldTime) {
          field = state
          when (state) {
            is State.Idle -> {
              findViewById<Button>(R.id.retryButton)?.visibility = View.GONE
              findViewById<Button>(R.id.skipButton)?.visibility = View.GONE
              findViewById<TextView>(R.id.errorText)?.visibility = View.GONE
              findViewById<TextView>(R.id.processingText)?.visibility = View.GONE
              findViewById<WaveformView>(R.id.waveformView)?.visibility = View.GONE
            }
            is State.Recording -> {
              findViewById<Button>(R.id.retryButton)?.visibility = View.GONE
              findViewById<Button>(R.id.skipButton)?.visibility = View.GONE
              findViewById<TextView>(R.id.errorText)?.visibility = View.GONE
              findViewById<TextView>(R.id.processingText)?.visibility = View.GONE
              findViewById<WaveformView>(R.id.waveformView)?.visibility = View.VISIBLE
            }
            is State.Processing -> {
              findViewById<Button>(R.id.retryButton)?.visibility = View.GONE
              findViewById<Button>(R.id.skipButton)?.visibility = View.GONE
              findViewById<TextView>(R.id.errorText)?.visibility = View.GONE
              findViewById<WaveformView>(R.id.waveformView)?.visibility = View.GONE
              findViewById<TextView>(R.id.processingText)?.visibility = View.VISIBLE
            }
            is State.LowScore -> {
              findViewById<WaveformView>(R.id.waveformView)?.visibility = View.GONE
              findViewById<TextView>(R.id.processingText)?.visibility = View.GONE
              findViewById<Button>(R.id.retryButton)?.visibility = View.VISIBLE
              // The retry label differs between LowScore and Failed.
              findViewById<Button>(R.id.retryButton)?.setText(R.string.bell_retry_record_by_low_score)
              findViewById<Button>(R.id.skipButton)?.visibility = View.VISIBLE
              findViewById<TextView>(R.id.errorText)?.setText(R.string.bell_recorder_score_to_low_and_retry)
              findViewById<TextView>(R.id.errorText)?.visibility = View.VISIBLE
              // Entering LowScore rebinds both buttons so that clicks report the score_low_
              // actions; Failed rebinds them back to the score_fail_ actions.
              findViewById<Button>(R.id.retryButton)?.safeOnClick(View.OnClickListener {
                clickRetryViewListener?.invoke()
                ums?.doUmsAction("score_low_retry")
              })
              findViewById<Button>(R.id.skipButton)?.safeOnClick(View.OnClickListener {
                clickSkipViewListener?.invoke()
                ums?.doUmsAction("score_low_skip")
              })
            }
            is State.Failed -> {
              findViewById<WaveformView>(R.id.waveformView)?.visibility = View.GONE
              findViewById<TextView>(R.id.processingText)?.visibility = View.GONE
              findViewById<Button>(R.id.retryButton)?.visibility = View.VISIBLE
              findViewById<Button>(R.id.retryButton)?.setText(R.string.bell_retry_record)
              findViewById<Button>(R.id.skipButton)?.visibility = View.VISIBLE
              findViewById<TextView>(R.id.errorText)?.setText(R.string.bell_recorder_failed_please_retry)
              findViewById<TextView>(R.id.errorText)?.visibility = View.VISIBLE
              findViewById<Button>(R.id.retryButton)?.safeOnClick(View.OnClickListener {
                clickRetryViewListener?.invoke()
                ums?.doUmsAction("score_fail_retry")
              })
              findViewById<Button>(R.id.skipButton)?.safeOnClick(View.OnClickListener {
                clickSkipViewListener?.invoke()
                ums?.doUmsAction("score_fail_skip")
              })
            }
          }
        }
      }
    }

  /**
   * The JvmName avoids a JVM signature clash with the explicit setClickWaveViewListener method
   * below, which takes the same parameter type.
   */
  @set:JvmName("assignClickWaveViewListener")
  var clickWaveViewListener: (() -> Unit)? = null

  @set:JvmName("assignClickRetryViewListener")
  var clickRetryViewListener: (() -> Unit)? = null

  @set:JvmName("assignClickSkipViewListener")
  var clickSkipViewListener: (() -> Unit)? = null

  /**
   * Explicit setter, kept alongside the renamed property setter.
   */
  fun setClickWaveViewListener(listener: (() -> Unit)?) {
    clickWaveViewListener = listener
  }

  fun setClickRetryViewListener(listener: (() -> Unit)?) {
    clickRetryViewListener = listener
  }

  fun setClickSkipViewListener(listener: (() -> Unit)?) {
    clickSkipViewListener = listener
  }

  /**
   * Supplies the view's own context to RecorderAttachment.
   */
  override fun requireContext(): Context = context

  /**
   * All three constructors end in init, so the layout is always inflated.
   */
  constructor(context: Context) : super(context) {
    init(context)
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    init(context)
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    init(context)
  }

  private fun init(context: Context) {
    // The layout must be inflated before reset, because the state setter looks up these children
    // by id.
    inflate(context, R.layout.widget_recorder_and_scorer, this)
    reset()

    // Until a LowScore or Failed state rebinds them, both buttons report the score_fail_ actions.
    findViewById<Button>(R.id.retryButton)?.safeOnClick(View.OnClickListener {
      clickRetryViewListener?.invoke()
      ums?.doUmsAction("score_fail_retry")
    })

    findViewById<Button>(R.id.skipButton)?.safeOnClick(View.OnClickListener {
      clickSkipViewListener?.invoke()
      ums?.doUmsAction("score_fail_skip")
    })

    findViewById<WaveformView>(R.id.waveformView)?.isSoundEffectsEnabled = false

    // The waveform click passes 500 to safeOnClick, unlike the buttons, which use its default.
    findViewById<WaveformView>(R.id.waveformView)?.safeOnClick(View.OnClickListener {
      clickWaveViewListener?.invoke()
    }, 500)
  }

  @Suppress("ComplexCondition", "ComplexMethod")
  private fun updateWaveform(amplitude: Double) {
    // Recording 状态才进行波的更新
    if (state is State.Recording) {
      // Volume updates that arrive in any other state are dropped, so the waveform is only driven
      // while Recording is shown.
      findViewById<WaveformView>(R.id.waveformView)?.setAmplitude(amplitude)
    }
  }

  /**
   * 等 completionCounter 回调后，在主线程设置状态
   */
  private fun checkIsRecording(exceptState: State) {
    completionCounter.awaitBoth {
      // The posted assignment keeps the time that exceptState was given when created, so if a
      // newer state is set before the post runs, the setter discards this one.
      post { state = exceptState }
    }
  }

  override fun reset() {
    super.reset()
    state = State.Idle()
  }

  override fun onRecordStart() {
    super.onRecordStart()
    // The Recording time is fixed here, before waiting on the counter.
    checkIsRecording(State.Recording())
  }

  override fun onRecordProgress() {
    super.onRecordProgress()
    // Switches to Processing immediately, which hides the waveform and shows the processing text.
    state = State.Processing()
  }

  override fun onRecordError() {
    super.onRecordError()
    state = State.Failed()
  }

  override fun onProcessError() {
    super.onProcessError()
    state = State.Failed()
  }

  override fun onProcessSuccess() {
    super.onProcessSuccess()
    state = State.Idle()
  }

  override fun showLowScore() {
    super.showLowScore()
    state = State.LowScore()
  }

  override fun onProcessCancel() {
    super.onProcessCancel()
    // A cancel after a failure keeps the Failed view, so retry and skip stay visible.
    if (state !is State.Failed) {
      state = State.Idle()
    }
  }

  override fun onVolumeChanged(volume: Double) {
    super.onVolumeChanged(volume)
    updateWaveform(volume)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Paired with removeListener in onDetachedFromWindow, so recorderTokenProducer is registered
    // only while the view is attached.
    BellApplication.service.addListener("recorder.token.for.producer", recorderTokenProducer)
  }

  override fun attachRecorder(recorder: BellRecorder, logger: BaseLogger?) {
    doOnAttachCompat {
      super.attachRecorder(recorder, logger)
    }
  }

  override fun onDetachedFromWindow() {
    // The listener is removed before the recorder is detached, and the click callbacks are nulled
    // so the view holds no references to its callers.
    BellApplication.service.removeListener("recorder.token.for.producer", recorderTokenProducer)
    detachRecorder()
    clickRetryViewListener = null
    clickWaveViewListener = null
    clickSkipViewListener = null
    super.onDetachedFromWindow()
  }

  override fun callback(event: Task): Boolean {
    // Any other event type throws instead of being ignored.
    if (event !is RecorderTokenEvent) {
      throw IllegalStateException("event not is RecorderTokenEvent<BellAIRecorderView.State>")
    }
    val newTime = event.time
    // The event's time, not the current time, stamps the Recording state, so it competes with
    // other states by when the token was produced.
    checkIsRecording(State.Recording(newTime))
    return false
  }

  /**
   * Name this view reports for RecorderAttachment.
   */
  override fun viewName(): String = "BellAIRecorderView"
}
