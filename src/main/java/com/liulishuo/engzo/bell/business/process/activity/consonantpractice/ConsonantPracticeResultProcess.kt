/*
 * Judges the latest recording from the user-answer process and decides whether to retry or to
 * finish. Each bind counts one attempt and decodes the last RecordResult2 JSON into a
 * ConsonantPracticeScore. It then saves the general result, sets the halo and tracks passes in a
 * row. After the third attempt, or on the second pass in a row, it plays random correct or bad
 * feedback and then calls startInterruptibly. Otherwise it plays two sounds and switches the
 * process tree back to the user-answer process.
 */
package com.liulishuo.engzo.bell.business.process.activity.consonantpractice

import com.liulishuo.engzo.bell.core.process.BaseProcess
import com.liulishuo.engzo.bell.BellLogger
import com.liulishuo.engzo.bell.business.common.AppDispatchers
import com.liulishuo.engzo.bell.business.common.playRandomBadFeedback
import com.liulishuo.engzo.bell.business.common.playRandomCorrectFeedback
import com.liulishuo.engzo.bell.business.common.playSoundEffectRx
import com.liulishuo.engzo.bell.business.common.tryAgainSounds
import com.liulishuo.engzo.bell.business.model.activitydata.PhonemePracticeData
import com.liulishuo.engzo.bell.business.model.score.ConsonantPracticeScore
import com.liulishuo.engzo.bell.business.process.BaseProcess2
import com.liulishuo.engzo.bell.business.recorder.valid
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.lingodarwin.center.helper.JsonHelper
import io.reactivex.functions.Action
import kotlinx.coroutines.launch

class ConsonantPracticeResultProcess(
    private val data: PhonemePracticeData,
    private val slice: ConsonantPracticeResultSlice,
    override val id: String = "ConsonantPracticeResultProcess_${data.activityId}"
) : BaseProcess2<PhonemePracticeData>(data) {

    /**
     * Counts passes in a row; any attempt that does not pass resets it to 0.
     */
    private var consecutiveCorrectCount = 0
    /**
     * Incremented once at the start of every onBindProcess.
     */
    private var attemptCount = 0

    override fun onBindProcess() {
        attemptCount++

        val userAnswerProcess =
            (slice.processTree.getProcess<BaseProcess>(
                ConsonantPracticeUserAnswerProcess.buildProcessId(
                    data.activityId
                )
            ) as ConsonantPracticeUserAnswerProcess)
        // last() throws if the user-answer process has no results yet, so this process must only
        // bind after a recording was scored.
        val recordResult = userAnswerProcess.getResults().last()

        // A decoding failure is logged and becomes a null score instead of propagating.
        val score =
            (try {
                JsonHelper.gson.fromJson(
                    recordResult.dataInJson,
                    ConsonantPracticeScore::class.java
                )
            } catch (e: Throwable) {
                BellLogger.error(
                    "BellProcessResult",
                    e,
                    "failed to decode data to ${ConsonantPracticeScore::class.java}"
                )
                null
            })

        // An explicit isCorrect from the scorer wins. Only when it is null does the numeric score
        // decide, with 70 as the pass mark, so 69 fails and 70 passes. A missing score counts as 0
        // and fails.
        val isCorrect = score?.isCorrect ?: ((score?.score ?: 0) >= 70)
        // A correct answer still fails when the recording is not valid, but the saved result below
        // uses isCorrect alone.
        val passed = isCorrect && recordResult.valid()
        saveGeneralResult(isCorrect, recordResult.generalScore)

        // Example: pass, pass gives 1 then 2 and ends the practice; pass, fail, pass gives 1, 0,
        // 1.
        consecutiveCorrectCount = if (passed) consecutiveCorrectCount + 1 else 0

        slice.haloView?.state = if (passed) BellHalo.HaloState.createSuccessState() else BellHalo.HaloState.createFailedState()

        // Practice ends after three attempts or once the answer passes twice in a row.
        if (attemptCount >= 3 || consecutiveCorrectCount >= 2) {
            // The final feedback reflects only the last attempt; scheduleFinish runs as the
            // feedback's callback.
            if (passed) {
                slice.player.playRandomCorrectFeedback(
                    ::scheduleFinish
                )
            } else {
                slice.player.playRandomBadFeedback(
                    ::scheduleFinish
                )
            }
            return
        }

        // A pass that does not end the practice plays correct.aac, then
        // try_again_to_strengthen.aac, observing each completion on scheduler; restart runs only
        // after both sounds.
        if (passed) {
            val disposable = slice.player.playSoundEffectRx("correct.aac")
                .observeOn(scheduler)
                .andThen(slice.player.playSoundEffectRx("try_again_to_strengthen.aac"))
                .observeOn(scheduler)
                .doOnComplete(Action { restart() })
                .subscribe()
            disposables.add(disposable)
        } else {
            // The failing branch builds the same chain inside a coroutine on
            // AppDispatchers.dispatcher(), with a random try-again sound as the second effect.
            launch(AppDispatchers.dispatcher()) {
                val disposable = slice.player.playSoundEffectRx("wrong.aac")
                    .observeOn(scheduler)
                    .andThen(slice.player.playSoundEffectRx(tryAgainSounds().random()))
                    .observeOn(scheduler)
                    .doOnComplete(Action { restart() })
                    .subscribe()
                disposables.add(disposable)
            }
        }
    }

    private fun restart() {
        // Switches away from this process back to the user-answer process for another recording.
        slice.processTree.switchProcess(arrayOf(id), ConsonantPracticeUserAnswerProcess.buildProcessId(data.activityId))
    }

    private fun scheduleFinish() {
        startInterruptibly()
    }

    companion object
}
