/*
 * Fragment that hosts the phoneme practice, builds its process chain and reports its results.
 * bindProcessTree seeds a shared LinkedList with the root node and chains presentation, answer and
 * result processes over it. The stop listener tells a user restart apart from a real finish: a
 * restart stashes the round's recordings and score, and a finish posts the finish event plus one
 * answer payload that merges every stashed round. restart sets the flag and stops the tree, then
 * waits for the recorder to settle before building and starting a fresh tree.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import android.os.Bundle
import android.view.View
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.fragment.BaseActivityFragment
import com.liulishuo.engzo.bell.business.model.GeneralScore
import com.liulishuo.engzo.bell.business.model.answer.ScorePayload
import com.liulishuo.engzo.bell.business.model.plus
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.buildQiniuAudioUrl
import com.liulishuo.engzo.bell.business.recorder.listen
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.recorder.base.RecordListener
import java.util.LinkedList

class PhonemeProView : BaseActivityFragment<BellPhonemeProData>() {

    override fun getLayoutId(): Int = BellResources.Layout2.fragment_bell_phonemepro

    /**
     * The same logger instance also goes to the answer process as its logger.
     */
    override fun getRecorderConfig() = PhonemeProLogger.instance

    override fun needsPlayer(): Boolean = true

    override fun needsRecorder(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The recorder view is wired to the shared recorder once per view creation, not per
        // process tree.
        requireView().findViewById<BellAIRecorderView>(BellResources.Id.recorderView)
            .attachRecorder(recorder, getRecorderConfig())
    }

    /**
     * The same queue is shared by all three processes in the chain. It is cleared and reseeded
     * with the root node on every restart.
     */
    private val nodeQueue = LinkedList<Node>()
    /**
     * Score summed over rounds ended by restart, and null when no restart has happened since the
     * last report.
     */
    private var generalScore: GeneralScore? = null
    private var restarting = false
    /**
     * Held so the restart action can remove the one-shot listener it registered.
     */
    private var recorder2: RecordListener<RecordMeta, RecordResult2>? =
        null
    /**
     * Recordings from rounds ended by restart, waiting to be reported with the final round.
     */
    private val recordResults = arrayListOf<RecordResult2>()

    override fun bindProcessTree(processTree: ProcessTree) {
        nodeQueue.add(data.rootNode)
        val presentation = PhonemeProPresentation(nodeQueue, data, this)
        val answerProcess = PhonemeProAnswerProcess(
            queue = nodeQueue,
            data = data,
            view = this,
            player = player,
            recorder = recorder,
            logger = getRecorderConfig(),
            recorderView = requireView().findViewById(BellResources.Id.recorderView),
            processTree = processTree
        )
        val resultProcess = BellPhonemeProResultProcess(nodeQueue, data, this)
        processTree
            .newChain(presentation)
            .append(answerProcess)
            .append(resultProcess)

        // After restart, a first round scoring A stashes A. A second round that finishes with B
        // then reports B + A, and the combined recordings put the current round first and earlier
        // rounds after. Both stashes are then reset.
        processTree.addStopListener {
            if (restarting) {
                // 重新开始导致的停止：暂存本轮结果，不上报
                restarting = false
                recordResults.addAll(answerProcess.getResults())
                generalScore = generalScore?.let { resultProcess.generalScore + it }
                    ?: resultProcess.generalScore
            } else {
                val activityProcessor = ProcessorHolder.lazyProcessor.value
                activityProcessor.post(FinishActivityEvent(data.finishActivityEventId))
                val scoreResults = answerProcess.getResults() + recordResults
                activityProcessor.post(
                    UserAnswerEvent(
                        ScorePayload(
                            activityId = data.activityId,
                            activityType = data.activityType.value,
                            segmentType = data.segmentType.value,
                            scoreIds = scoreResults.map { it.requestId },
                            audioUrls = scoreResults.map { it.buildQiniuAudioUrl() },
                            scoreSuccessList = scoreResults.map { it.scoreSuccess },
                            generalScore = generalScore?.let { resultProcess.generalScore + it }
                                ?: resultProcess.generalScore
                        )
                    )
                )
                recordResults.clear()
                generalScore = null
            }
        }
    }

    fun startPractice(vararg from: String) {
        // Jumps from the given process ids back to the presentation, whose id comes from the
        // shared createId.
        processTree.switchProcess(
            arrayOf(*from),
            toProcessId = PhonemeProPresentation.createId(data)
        )
    }

    fun stopTree() {
        processTree.stop()
    }

    fun restart() {
        // Set before stopping so that the stop listener treats this stop as a restart and stashes
        // results instead of reporting them.
        restarting = true
        processTree.stop()
        // Builds a new tree on the same data. bindProcessTree reseeds the queue and registers a
        // new stop listener on the new tree.
        val action = {
            processTree = ProcessorHolder.lazyProcessor.value.createProcessTree()
            nodeQueue.clear()
            bindProcessTree(processTree)
            processTree.start()
            recorder.removeListener(recorder2)
        }
        // A recording still being scored is cancelled and a live recording is stopped. In each
        // case the new tree starts only from the recorder's callback, so the old round's recorder
        // events are not delivered into the new tree.
        if (recorder.isProcessing) {
            recorder2 = recorder.listen(
                onCancel = {
                    action.invoke()
                }
            )
            recorder.cancel()
        } else if (recorder.isRecording) {
            recorder2 = recorder.listen(
                onProcessResult = { _, _, _ ->
                    action.invoke()
                }
            )
            recorder.stop()
        } else {
            action.invoke()
        }
    }

    fun getCurrentResult(): RecordResult2 =
        processTree.getProcess<PhonemeProAnswerProcess>(
            PhonemeProAnswerProcess.buildProcessId(data)
        ).getResults().last()
}
