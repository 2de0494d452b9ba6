/*
 * Runs one record-and-score step of a process: onStart defers startUserAnswer, which wires the
 * recorder view's retry, skip and wave clicks, registers a recorder listener and starts recording
 * through bindRecorder. A successful recording is stored after a one-second delay, and
 * startInterruptibly is called after that; a processing error stores the recorder's current result
 * at once instead. Results collect in one list that currentResult and displayResults read.
 * onFinish undoes the wiring, so the listener and click handlers are active only between start and
 * finish.
 */
package com.liulishuo.engzo.bell.business.process.activity

import android.view.View
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.process.ProcessBase
import com.liulishuo.engzo.bell.business.recorder.BellRecorderFacade
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.valid
import com.liulishuo.engzo.bell.business.recorder.listen
import com.liulishuo.lingodarwin.center.media.CouchPlayer
import com.liulishuo.lingodarwin.center.recorder.base.RecordListener
import com.liulishuo.lingodarwin.center.scheduler.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

/**
 * 录音Activity
 */
class ReadUserAnswerActivity(override val id: String,
        private val slice: CommonReadUserAnswerSlice,
        private val logger: BaseLogger,
        private val filterPassed: Boolean = false)
    : ProcessBase() {

    private var answerRecorder: RecordListener<RecordMeta, RecordResult2>? = null

    private val results = arrayListOf<RecordResult2>()

    /**
     * Entries whose scoreSuccess is false are removed before each delayed add. So [A failed]
     * followed by B gives [B], while [A passed] followed by C gives [A, C], and this still returns
     * A.
     */
    val currentResult: RecordResult2
        get() = results.firstOrNull() ?: RecordResult2.empty

    val displayResults: List<RecordResult2>
        get() {
            // With no results, one empty placeholder stands in. With filterPassed, that
            // placeholder is also checked by valid(), so the returned list can be empty.
            val presults = if (results.isNotEmpty()) results else listOf(RecordResult2.empty)
            return if (filterPassed) {
                presults.filter { it.valid() }
            } else presults
        }

    private val replayer = BellRecorderFacade()

    override fun onStart() {
        logger.debug("$id start")
        super.onStart()
        subscribeInterruptible(Completable
                .complete(), Action {
            startUserAnswer()
        })
    }

    private fun startUserAnswer() {
        logger.debug("start user answer")

        slice.replayExampleVoiceView?.visibility = View.VISIBLE
        slice.replayExampleVoiceView?.let {
            it.bindRecorder(process = this,
                    player = slice.player,
                    recorder = slice.recorder)
        }

        slice.bellAiRecorder.clickRetryViewListener = {
            logger.debug("$id re answer")
            bindRecorder()
        }
        slice.bellAiRecorder.clickSkipViewListener = {
            logger.debug("$id skip activity")
            slice.processTree.stop()
        }
        slice.bellAiRecorder.clickWaveViewListener = {
            if (slice.recorder.isRecording()) {
                logger.debug("$id stop answer by user")
                slice.recorder.stop()
            }
        }
        answerRecorder = slice.recorder.listen(
                onSuccess = { _, result ->
                    addResultDelayed(result)
                },
                onProcessError = { _, _ ->
                    addAnswerResult()
                })

        bindRecorder()
    }

    // 延时1s后保存评分结果
    private fun addResultDelayed(result: RecordResult2) {
        slice.replayExampleVoiceView?.visibility = View.GONE
        subscribeInterruptible(Completable
                .timer(1000, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.main()), Action {
            results.removeAll { !it.scoreSuccess }
            results.add(result)
            startInterruptibly()
        })
    }

    /**
     * Errors skip the delay and the scoreSuccess cleanup, so this result is appended at once. The
     * next delayed add removes it only if its scoreSuccess is false.
     */
    private fun addAnswerResult() = results.add(slice.recorder.getCurrentResult())

    override fun onFinish() {
        logger.debug("$id finish")
        super.onFinish()
        slice.recorder.removeListener(answerRecorder)
        slice.bellAiRecorder.clickRetryViewListener = null
        slice.bellAiRecorder.clickSkipViewListener = null
        slice.bellAiRecorder.clickWaveViewListener = null
    }

    private fun bindRecorder() {
        subscribeInterruptible(Completable.complete(), Action {
            // slice.player must be a CouchPlayer, or this cast throws ClassCastException when the
            // action runs.
            replayer.startWithPlayer(slice.recorder, slice.player as CouchPlayer)
        })
    }
}
