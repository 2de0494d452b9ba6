/*
 * Runs the shared record-and-score flow for an activity that captures the learner's voice and may
 * offer an example-audio replay. onStart wires the optional views, registers recorder listeners
 * and starts recording through the score collector. After that, retry restarts recording, tapping
 * the wave stops an active recording, and skip stops the process tree. Successes reach
 * handleProcessSuccess2 one second late, while errors append the recorder's current result.
 * onFinish detaches the view listeners and every registered recorder listener.
 */
package com.liulishuo.engzo.bell.business.process

import android.view.View
import androidx.annotation.CallSuper
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.model.activitydata.ActivityData
import com.liulishuo.engzo.bell.business.model.answer.AnswerForQuiz
import com.liulishuo.engzo.bell.business.recorder.BellRecorder
import com.liulishuo.engzo.bell.business.recorder.BellRecorderFacade
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.buildQiniuAudioUrl
import com.liulishuo.engzo.bell.business.recorder.valid
import com.liulishuo.engzo.bell.business.recorder.listen
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.business.widget.BellReplayExampleVoiceView
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.media.CouchPlayer
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.recorder.base.RecordListener
import com.liulishuo.lingodarwin.center.rx.DWSchedulers2
import io.reactivex.Completable
import java.util.concurrent.TimeUnit

/**
 * 封装了「需要收音」「可以播放示例音」的活动的通用录音逻辑
 * 录音成功标准:录音识别成功
 * 上层负责录音view的初始化、布局等工作
 * @param keepSuccessOnly 是否只保留有效的录音
 * @param replayVoiceView 试听示例音 view
 */
abstract class ActivityRecordProcess(
        private val data: ActivityData,
        protected val player: MediaPlayer2,
        protected val recorder: BellRecorder,
        private val meta: RecordMeta?,
        protected val logger: BaseLogger,
        private val recorderView: BellAIRecorderView? = null,
        protected val processTree: ProcessTree,
        private val keepSuccessOnly: Boolean = false,
        private val replayVoiceView: BellReplayExampleVoiceView? = null
) : ProcessBase() {

    /**
     * Holds each listener handed to the recorder so onFinish can remove exactly these; subclasses
     * can add theirs here too.
     */
    protected val processListeners: MutableSet<RecordListener<RecordMeta, RecordResult2>> = hashSetOf()
    /**
     * Results in arrival order: errors append whatever the recorder currently holds, and a success
     * first drops entries whose scoreSuccess is false.
     */
    private val results = mutableListOf<RecordResult2>()
    private val scoreCollector = BellRecorderFacade()

    /**
     * Falls back to RecordResult2.empty when nothing has been recorded, so callers never get null.
     */
    fun getFirstResult() = results.firstOrNull() ?: RecordResult2.empty

    fun getResults(): List<RecordResult2> {
        // An empty list becomes a one-item placeholder before filtering, so with keepSuccessOnly
        // the returned list can still be empty when nothing passes valid().
        val list = if (results.isNotEmpty()) results else listOf(RecordResult2.empty)
        return if (keepSuccessOnly) list.filter { it.valid() } else list
    }

    /**
     * Only the first result feeds the answer; its requestId becomes readScoreId and its audio URL
     * comes from buildQiniuAudioUrl.
     */
    fun buildAnswer() = getFirstResult().run {
        AnswerForQuiz(
                activityId = data.activityId,
                activityType = data.activityType.value,
                segmentType = data.segmentType.value,
                readScoreId = requestId,
                audioUrl = buildQiniuAudioUrl(),
                scoreSuccess = scoreSuccess
        )
    }

    /**
     * Listeners are registered before recording starts, so callbacks from this first recording
     * reach handleProcessSuccess and handleProcessError.
     */
    override fun onStart() {
        super.onStart()
        bindViewListeners()
        registerProcessCallbacks()
        startRecordingWithPlayer()
    }

    @CallSuper
    protected open fun bindViewListeners() {
        replayVoiceView?.run {
            visibility = View.VISIBLE
            bindRecorder(this@ActivityRecordProcess, player, recorder)
        }

        recorderView?.setClickRetryViewListener {
            logger.d("re answer")
            startRecordingWithPlayer()
        }

        recorderView?.setClickWaveViewListener {
            if (recorder.isRecording) {
                recorder.stop()
            }
        }

        recorderView?.setClickSkipViewListener {
            logger.d("skip this activity")
            processTree.stop()
        }
    }

    @CallSuper
    protected open fun registerProcessCallbacks() {
        // The meta is set only when one was supplied; with null, this step sets nothing on the
        // recorder.
        meta?.let { recorder.setRecordMeta(it) }
        // 录音监听
        processListeners += recorder.listen(
                onSuccess = this::handleProcessSuccess,
                onProcessError = this::handleProcessError
        )
    }

    private fun handleProcessSuccess(meta: RecordMeta, success: RecordResult2) {
        // Hides the replay button at once, before the one-second delay below.
        replayVoiceView?.visibility = View.GONE
        // 延迟1秒后再交由成功回调处理
        Completable.timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(DWSchedulers2.main())
                .subscribeInterruptible {
                    handleProcessSuccess2(meta, success)
                }
    }

    @CallSuper
    protected fun handleProcessError(meta: RecordMeta, error: Throwable?) {
        // Failed attempts are kept too, so getResults returns them unless keepSuccessOnly filters
        // them out.
        results += recorder.getCurrentResult()
    }

    @CallSuper
    protected open fun handleProcessSuccess2(meta: RecordMeta, success: RecordResult2) {
        // 成功录音就记录下来
        results.removeAll { !it.scoreSuccess }
        // Earlier scored results survive the removal, so getFirstResult returns the earliest
        // scored success; e.g. [failed, ok1] plus ok2 gives [ok1, ok2].
        results += success
        logger.d("record process success")
    }

    override fun onFinish() {
        recorderView?.setClickRetryViewListener(null)
        recorderView?.setClickWaveViewListener(null)
        recorderView?.setClickSkipViewListener(null)

        // Detaching here stops the recorder from calling back into this finished process; the set
        // is cleared afterwards so a restart starts empty.
        processListeners.forEach {
            recorder.removeListener(it)
        }
        processListeners.clear()
        super.onFinish()
    }

    protected fun startRecordingWithPlayer() {
        // An already-completed Completable sends the start through subscribeInterruptible, the
        // same way as the delayed success path.
        Completable.complete()
                .subscribeInterruptible {
                    // The player passed in must be a CouchPlayer for this cast to succeed.
                    scoreCollector.startWithPlayer(recorder, player as CouchPlayer)
                }
    }
}
