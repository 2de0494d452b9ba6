/*
 * Builds a tap-to-record control from an inflated layout. A mic button starts recording and a
 * waveform view stops it. Both route clicks through ControlListener, which first tells the host's
 * UpdateUiListener and then starts or stops the ConversationRecorder. Recorder callbacks swap the
 * two views, report the recorded file and its rounded-up duration, and pass on the score. A score
 * above 50 first uploads the audio and reports the returned key. Recording needs attachRecorder,
 * ideally after setActivity. scheduleRemindPop shows an animated reminder five seconds later if
 * nothing is recording, and any click or resetState cancels it.
 */
package com.liulishuo.lingodarwin.conversation.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.liulishuo.brick.util.DisplayUtil
import com.liulishuo.common.UmsTracker
import com.liulishuo.lingodarwin.center.app.SchedulerProvider
import com.liulishuo.lingodarwin.center.app.Schedulers2
import com.liulishuo.lingodarwin.center.base.BaseSubscriber
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.helper.SimpleQiniuUploadHelper
import com.liulishuo.lingodarwin.center.recorder.AudioRecorder
import com.liulishuo.lingodarwin.center.recorder.base.RecordListener
import com.liulishuo.lingodarwin.conversation.ConversationLogger
import com.liulishuo.lingodarwin.conversation.R
import com.liulishuo.lingodarwin.conversation.model.ConversationScorerRequestModel
import com.liulishuo.lingodarwin.conversation.model.ConversationScorerResponseModel
import com.liulishuo.lingodarwin.conversation.model.ScoredRecording
import com.liulishuo.lingodarwin.conversation.recorder.ConversationRecorder
import com.liulishuo.lingodarwin.conversation.recorder.ConversationScorer
import com.liulishuo.lingodarwin.conversation.recorder.ScenarioRecorder
import com.liulishuo.lingodarwin.conversation.studytime_stat.RecordAudioStudyTimer
import com.liulishuo.ui.widget.WaveformView
import io.reactivex.disposables.Disposable
import io.reactivex.Flowable
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

class ConversationRecordControlView : FrameLayout {
    private var startButton: ImageView? = null

    /**
     * Public so the host can read or change the tip; setRecordEnabled overwrites its text.
     */
    var mTipTv: TextView? = null

    private var remindLayout: LinearLayout? = null

    /**
     * Despite its name, this holds only the reminder timer from scheduleRemindPop; resetState and
     * the next scheduleRemindPop dispose it.
     */
    private var scoreDisposable: Disposable? = null

    private var waveformView: WaveformView? = null

    private var recorder: ConversationRecorder? = null

    /**
     * Built once by the first attachRecorder and re-registered on each later call, so it survives
     * clear.
     */
    private var recorderCallback: RecordListener<ConversationScorer, ScoredRecording>? = null

    /**
     * Reminder animations still running, kept so cancelAnimations can stop them; each set removes
     * itself when it ends.
     */
    private val animatorSets: MutableList<AnimatorSet> = ArrayList()

    private val clickListener = ControlListener()

    /**
     * Becomes the request text of every recording started by a click; stays empty until
     * setOriginText is called.
     */
    private var originText: String = ""

    private var updateListener: UpdateUiListener? = null

    private var studyTimeStat: RecordAudioStudyTimer? = null

    private var mActivity: Activity? = null

    /**
     * Extends OnClickListener so the host sees each click on the start or waveform view before the
     * recorder acts on it.
     */
    interface UpdateUiListener : View.OnClickListener {
        fun onRecordStart()

        fun onRecordStop()

        fun onScored(scoreResult: ConversationScorerResponseModel, audioUrl: String)

        fun onPlaybackReady(filePath: String, durationSec: Int)

        fun onRecordError(throwable: Throwable)
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        init(context, attrs)
    }

    /**
     * Every constructor comes here; a custom layout from controller_layout_id must reuse these
     * view ids, or the matching field stays null and its safe calls do nothing.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        var layoutId = R.layout.view_record_control
        if (attrs != null) {
            val a =
                    context.theme.obtainStyledAttributes(
                            attrs,
                            R.styleable.ConversationRecordControlView,
                            0, 0
                    )
            try {
                layoutId = a.getResourceId(
                        R.styleable.ConversationRecordControlView_controller_layout_id,
                        layoutId
                )
            } finally {
                // Recycling in finally releases the TypedArray even if reading the attribute
                // throws.
                a.recycle()
            }
        }
        LayoutInflater.from(context).inflate(layoutId, this)

        mTipTv = findViewById(R.id.convr_tip_record)
        remindLayout = findViewById(R.id.convr_lingo_remind)

        startButton = findViewById(R.id.convr_lingo_start)
        startButton?.setOnClickListener(clickListener)

        // The waveform doubles as the stop button, sharing the start button's listener.
        waveformView = findViewById(R.id.convr_lingo_stop)
        waveformView?.setOnClickListener(clickListener)
    }

    /**
     * Must come before the first attachRecorder: the recorder is built only once, and without an
     * activity it never gets a permission requester or ScenarioRecorder listener.
     */
    fun setActivity(activity: Activity?) {
        mActivity = activity
    }

    fun scheduleRemindPop(text: String?) {
        // Disposing first keeps only one timer pending, so a second call restarts the five-second
        // countdown instead of stacking popups.
        scoreDisposable?.dispose()
        scoreDisposable = null
        // timer emits once after REMIND_WAIT seconds and completes, and the completion handler
        // runs on the main scheduler.
        scoreDisposable = Flowable
                .timer(REMIND_WAIT, TimeUnit.SECONDS)
                .observeOn(SchedulerProvider.mainScheduler)
                .doOnComplete {
                    // Checked when the timer fires, so recording that started during the wait
                    // suppresses both the tracking event and the popup.
                    if (!isRecording) {
                        val props: MutableMap<String, String> = HashMap()
                        props["category"] = "conversation"
                        props["page_name"] = PAGE_NAME
                        props["original_content"] = text ?: ""
                        UmsTracker.trackAction(EVENT_TRACK_SHOW_REMIND_RECORD_POP, props)
                        remindLayout?.let {
                            showTip(it)
                        }
                    }
                }
                .subscribe()
    }

    /**
     * Fades in while moving to -5dp over 300 ms, then after 2300 ms fades out moving to +5dp, 2600
     * ms in all. Single-value animators start from the current value, so the next popup moves from
     * +5dp back to -5dp.
     */
    private fun showTip(view: View) {
        val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(300)
        val moveIn =
                ObjectAnimator.ofFloat(view, "translationY", DisplayUtil.dip2px(-5f).toFloat()).setDuration(300)
        val fadeOut = ObjectAnimator.ofFloat(view, "alpha", 0f).setDuration(300)
        fadeOut.startDelay = 2300
        val moveOut =
                ObjectAnimator.ofFloat(view, "translationY", DisplayUtil.dip2px(5f).toFloat()).setDuration(300)
        moveOut.startDelay = 2300
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(fadeIn, moveIn, fadeOut, moveOut)
        animatorSet.addListener(object :
                Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Cancelling a set also reaches onAnimationEnd, so the list holds only sets still
            // playing.
            override fun onAnimationEnd(animation: Animator) {
                animatorSets.remove(animatorSet)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animatorSets.add(animatorSet)
        animatorSet.start()
    }

    /**
     * Only the start button is disabled; the waveform stays clickable, so a running recording can
     * still be stopped.
     */
    fun setRecordEnabled(enabled: Boolean) {
        if (enabled) {
            startButton?.setBackgroundResource(R.drawable.bg_mic_highlight_l)
            startButton?.isEnabled = true

            mTipTv?.text = context?.getString(R.string.convr_click_start_record)
        } else {
            startButton?.setBackgroundResource(R.drawable.bg_convr_mic_disable)
            mTipTv?.text = context?.getString(R.string.convr_control_disable)
            startButton?.isEnabled = false
        }
    }

    fun setUpdateUiListener(listener: UpdateUiListener) {
        updateListener = listener
    }

    /**
     * The study timer is replaced on every call, but the recorder is created only while none
     * exists, e.g. first use or after clear.
     */
    fun attachRecorder(
            scenarioId: String,
            umsAction: UmsActionHost,
            studyTimeStat: RecordAudioStudyTimer?
    ) {
        this.studyTimeStat = studyTimeStat
        if (recorder == null) {
            recorder = ConversationRecorder(context)
            mActivity?.run {
                recorder?.setPermissionRequester(
                        AudioRecorder(this)
                )
                recorder?.addListener(
                        ScenarioRecorder(context, umsAction, scenarioId)
                )
            }
        }
        if (recorderCallback == null) {
            recorderCallback =
                    object : RecordListener<ConversationScorer, ScoredRecording> {
                        override fun onRecordStart(meta: ConversationScorer) {
                            updateButtons()
                            studyTimeStat?.start()
                        }

                        override fun onVolume(db: Double) {
                            waveformView?.setAmplitude(db)
                        }

                        override fun onRecordStop(
                                meta: ConversationScorer,
                                error: Throwable?,
                                recordDurationMs: Long,
                                recordFilePath: String?
                        ) {
                            studyTimeStat?.stop()
                            updateButtons()
                            // Uses the scorer's mp3 file instead of recordFilePath. Duration
                            // rounds up: 1200 ms gives ceil(1.2) = 2 s, and 0 ms gives 0.
                            val filePath = meta.mp3File().absolutePath
                            ConversationLogger.logInfo(
                                    "ConversationRecordControlView",
                                    "filePath = $filePath duration = $recordDurationMs"
                            )
                            // Called on every stop, including one that carries an error.
                            updateListener?.onPlaybackReady(
                                    filePath,
                                    ceil((recordDurationMs / 1000.0)).toInt()
                            )
                        }

                        override fun onProcessResult(
                                meta: ConversationScorer,
                                error: Throwable?,
                                scoredRecording: ScoredRecording?
                        ) {
                            // Three outcomes: a scored result reaches onScored, and a null result
                            // or an error reaches onRecordError.
                            if (error == null) {
                                scoredRecording?.apply {
                                    ConversationLogger.logInfo(
                                            "ConversationRecordControlView",
                                            "playback path is $audioPath"
                                    )
                                    val path = audioPath
                                    // The threshold is strict: 51 uploads, while 50 or a missing
                                    // path reports straight away with an empty audio URL.
                                    if (scoreResult.score > 50 && path != null) {
                                        uploadAudio(scoreResult, path)
                                    } else {
                                        updateListener?.onScored(scoreResult, "")
                                    }
                                }
                                        ?: let {
                                            // A null recording without an error is still reported
                                            // as a failure, so the host always hears back.
                                            updateListener?.onRecordError(
                                                    Exception("scorer internal error")
                                            )
                                        }
                            } else {
                                ConversationLogger.logError(
                                        "ConversationRecordControlView",
                                        error,
                                        "onProcessStop error"
                                )
                                updateListener?.onRecordError(error)
                            }
                        }
                    }
        }
        // Removing before adding keeps repeated attachRecorder calls from registering this
        // callback more than once, as long as removeListener drops the earlier registration.
        recorderCallback?.run {
            recorder?.removeListener(this)
            recorder?.addListener(this)
        }
        // Syncs the views with the recorder's current state, which also sends onRecordStart or
        // onRecordStop to the host.
        updateButtons()
    }

    val isRecording: Boolean
        get() = recorder?.isRecording() ?: false

    /**
     * Any click also runs this, so starting or stopping a recording cancels a pending or visible
     * reminder.
     */
    fun resetState() {
        cancelAnimations()
        scoreDisposable?.run {
            dispose()
        }
        scoreDisposable = null
        // Hides the reminder at once, since cancelled animators stop wherever they are.
        remindLayout?.alpha = 0f
    }

    private fun cancelAnimations() {
        // cancelling ends the set, whose listener removes it from the list
        for (set in animatorSets.toList()) {
            set.cancel()
        }
    }

    fun setOriginText(originText: String) {
        this.originText = originText
    }

    /**
     * Does nothing without a recorder; otherwise it shows exactly one of the start button and the
     * waveform.
     */
    private fun updateButtons() {
        recorder?.run {
            if (isRecording()) {
                startButton?.visibility = View.GONE
                waveformView?.visibility = View.VISIBLE

                updateListener?.onRecordStart()
            } else {
                startButton?.visibility = View.VISIBLE
                waveformView?.visibility = View.GONE

                updateListener?.onRecordStop()
            }
        }
    }

    private fun startCapture(request: ConversationScorerRequestModel) {
        // Meta is set before start so the callbacks get the start time and request for this take.
        recorder?.setMeta(
                ConversationScorer(System.currentTimeMillis(), request)
        )
        recorder?.start()
    }

    /**
     * Calls onScored exactly once: with the upload key on success, or with an empty string on an
     * async error or a thrown exception. The extension comes from the file name, e.g. "a.mp3"
     * gives "mp3".
     */
    private fun uploadAudio(
            scoreResult: ConversationScorerResponseModel,
            path: String
    ) {
        try {
            val fileForUpload = File(path)
            val fileUploadUri = Uri.fromFile(File(path))
            SimpleQiniuUploadHelper
                    .uploadFile(context, fileUploadUri, fileForUpload.extension)
                    .subscribeOn(Schedulers2.getNetworkScheduler())
                    .observeOn(Schedulers2.getMainScheduler())
                    .subscribe(object : BaseSubscriber<String>() {
                        override fun onNext(key: String) {
                            super.onNext(key)
                            ConversationLogger.logInfo(
                                    "ConversationRecordControlView",
                                    "uploadQiniu success $key"
                            )
                            updateListener?.onScored(scoreResult, key)
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            ConversationLogger.logError(
                                    "ConversationRecordControlView",
                                    e,
                                    "uploadQiniu failed"
                            )
                            updateListener?.onScored(scoreResult, "")
                        }
                    })
        } catch (e: Exception) {
            updateListener?.onScored(scoreResult, "")
        }
    }

    fun onPause() {
        // Stopping through performClick runs the whole click path, so the host's onClick and
        // resetState fire too.
        if (isRecording) {
            waveformView?.performClick()
        }
    }

    /**
     * Only onClick is wired to views; the other methods just forward to the host listener.
     */
    private inner class ControlListener : UpdateUiListener {
        override fun onRecordStart() {
            updateListener?.onRecordStart()
        }

        override fun onRecordStop() {
            updateListener?.onRecordStop()
        }

        override fun onScored(scoreResult: ConversationScorerResponseModel, audioUrl: String) {
            updateListener?.onScored(scoreResult, audioUrl)
        }

        override fun onPlaybackReady(filePath: String, durationSec: Int) {
            updateListener?.onPlaybackReady(filePath, durationSec)
        }

        override fun onRecordError(throwable: Throwable) {
            updateListener?.onRecordError(throwable)
        }

        override fun onClick(v: View?) {
            // The host hears the click even when no recorder is attached.
            updateListener?.onClick(v)
            recorder?.run {
                resetState()
                if (isRecording()) {
                    stopRecord()
                } else if (!isProcessing()) {
                    val model = ConversationScorerRequestModel(
                            originText
                    )
                    startCapture(model)
                }
            }
        }
    }

    private fun stopRecord() {
        recorder?.run {
            stop()
        }
    }

    /**
     * Cancels any recording and drops the recorder and host listener but keeps recorderCallback.
     * Later use needs setUpdateUiListener and attachRecorder again, which builds a new recorder.
     */
    fun clear() {
        recorder?.run {
            cancel()
        }
        recorder = null
        updateListener = null
    }

    companion object {
        /**
         * Seconds waited before the reminder popup.
         */
        private const val REMIND_WAIT = 5L

        private const val PAGE_NAME = "in_conversation"
        private const val EVENT_TRACK_SHOW_REMIND_RECORD_POP = "show_remind_me_record_pop"
    }
}
