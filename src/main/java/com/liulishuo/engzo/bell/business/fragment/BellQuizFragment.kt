/*
 * Runs a quiz activity: the fragment asks its base class for a recorder and a player, shows an
 * idle halo and binds the recorder view. bindProcessTree chains a presentation process before the
 * answer process. When the tree stops, it posts the user's answer and then a finish event through
 * the shared processor, in that order.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.os.Bundle
import android.view.View
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.logging.QuizActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.QuizData
import com.liulishuo.engzo.bell.business.process.activity.quiz.QuizPresentationProcess
import com.liulishuo.engzo.bell.business.process.activity.quiz.QuizUserAnswerProcess
import com.liulishuo.engzo.bell.business.process.activity.quiz.QuizUserAnswerSlice
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.core.process.ProcessTree

class BellQuizFragment : BaseActivityFragment<QuizData>() {

    override fun getRecorderConfig(): QuizActivityTag = QuizActivityTag

    override fun needsRecorder(): Boolean = true

    override fun needsPlayer(): Boolean = true

    override fun getLayoutId(): Int = BellResources.Layout.fragment_quiz

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // halo may be null, in which case both steps are skipped.
        halo?.visibility = View.VISIBLE
        halo?.state = BellHalo.HaloState.createIdleState()

        // The safe call only guards against a null lookup. The recorder view is bound to the same
        // recorder and tag the fragment reports through getRecorderConfig.
        requireView().findViewById<BellAIRecorderView>(
            BellResources.Id.bellAIRecorder
        )?.attachRecorder(recorder, QuizActivityTag)
    }

    /**
     * The answer process gets the same player, recorder and bellAIRecorder view the fragment set
     * up, plus the tree itself.
     */
    override fun bindProcessTree(processTree: ProcessTree) {
        // 试听与展示
        val presentation = QuizPresentationProcess(data, this)
        // 录音与判分
        val answerProcess = QuizUserAnswerProcess(
            data,
            QuizUserAnswerSlice(
                player,
                recorder,
                requireView().findViewById(
                    BellResources.Id.bellAIRecorder
                ),
                processTree
            )
        )
        // Presentation runs first; the answer process starts only after it within the same chain.
        processTree.newChain(presentation).append(answerProcess)

        // buildAnswer is called only at stop time, so the posted answer reflects what the answer
        // process holds when the tree stops.
        processTree.addStopListener {
            val extractEvent =
                UserAnswerEvent(answerProcess.buildAnswer())
            ProcessorHolder.lazyProcessor.value.post(extractEvent)

            // Posted second, after the answer event, using the data's finishActivityEventId.
            val finishEvent =
                FinishActivityEvent(data.finishActivityEventId)
            ProcessorHolder.lazyProcessor.value.post(finishEvent)
        }
    }
}
