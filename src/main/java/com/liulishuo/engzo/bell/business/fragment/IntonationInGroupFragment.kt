/*
 * Runs one intonation-in-group activity screen: it shows a recorder widget and halo, then chains
 * processes on the supplied ProcessTree that present the item, record the user and, outside
 * quizzes, show a result. The player, recorder, halo and ums come from BaseActivityFragment and
 * reach each process through slice objects that also hold the views it drives. When the tree
 * stops, a listener posts a finish event and an answer event through the shared processor. The
 * answer is built only at that moment: from buildAnswer for quizzes, or otherwise from the
 * recorded results and showResult's general score.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.os.Bundle
import android.view.View
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.logging.IntonationInGroupActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.IntonationInGroupData
import com.liulishuo.engzo.bell.business.model.answer.EpisodeHolder
import com.liulishuo.engzo.bell.business.model.answer.ScorePayload
import com.liulishuo.engzo.bell.business.process.activity.intonationingroup.IntonationInGroupPresentation
import com.liulishuo.engzo.bell.business.process.activity.intonationingroup.IntonationInGroupPresentationSlice
import com.liulishuo.engzo.bell.business.process.activity.intonationingroup.IntonationShowResultProcess
import com.liulishuo.engzo.bell.business.process.activity.intonationingroup.IntonationUserAnswerSlice
import com.liulishuo.engzo.bell.business.process.activity.intonationingroup.IntonationShowResultSlice
import com.liulishuo.engzo.bell.business.process.activity.intonationingroup.IntonationUserAnswerProcess
import com.liulishuo.engzo.bell.business.recorder.buildQiniuAudioUrl
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.core.process.ProcessTree

class IntonationInGroupFragment : BaseActivityFragment<IntonationInGroupData>() {

    /**
     * Both are needed because the presentation and answer slices below receive player, and the
     * answer slice also receives recorder.
     */
    override fun needsRecorder(): Boolean = true

    override fun needsPlayer(): Boolean = true

    override fun getLayoutId(): Int = BellResources.Layout2.fragment_bell_intonation_in_group

    override fun getRecorderConfig(): BaseLogger = IntonationInGroupActivityTag.instance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the halo in its idle state before any process changes it; halo is nullable, so
        // nothing happens when the layout has none.
        resetHalo()
        // With ?. the recorder is just not attached if bellAIRecorder is missing, while
        // bindProcessTree looks the same id up with no null check.
        requireView().findViewById<BellAIRecorderView>(BellResources.Id.bellAIRecorder)
            ?.attachRecorder(recorder, IntonationInGroupActivityTag.instance)
    }

    private fun resetHalo() {
        halo?.visibility = View.VISIBLE
        halo?.state = BellHalo.HaloState.createIdleState()
    }

    override fun bindProcessTree(tree: ProcessTree) {
        // The tipText and primaryText views go to this presentation slice and, outside quizzes, to
        // the result slice as well.
        val presentation = IntonationInGroupPresentation(
            data,
            IntonationInGroupPresentationSlice(
                requireView().findViewById(BellResources.Id.tipText),
                requireView().findViewById(BellResources.Id.primaryText),
                player
            )
        )
        val userAnswer = IntonationUserAnswerProcess(
            data,
            IntonationUserAnswerSlice(
                player,
                recorder,
                requireView().findViewById(BellResources.Id.bellAIRecorder),
                tree
            )
        )
        // Assigned once in either branch; lazy defers building the answer until the stop listener
        // reads value, and NONE skips locking, so it must be read on a single thread.
        val userAnswerAction: Lazy<EpisodeHolder>
        // Quiz segments end after the answer step, with no result step and no general score.
        if (isQuiz(data.segmentType)) {
            tree.newChain(presentation)
                .append(userAnswer)
            userAnswerAction = lazy(LazyThreadSafetyMode.NONE) {
                userAnswer.buildAnswer()
            }
        } else {
            val showResult = IntonationShowResultProcess(
                data,
                IntonationShowResultSlice(
                    recorderView = requireView().findViewById(BellResources.Id.bellAIRecorder),
                    haloView = halo,
                    primaryText = requireView().findViewById(BellResources.Id.primaryText),
                    player = player,
                    processTree = tree,
                    tipText = requireView().findViewById(BellResources.Id.tipText),
                    ums = ums
                )
            )
            tree.newChain(presentation)
                .append(userAnswer)
                .append(showResult)
            userAnswerAction = lazy(LazyThreadSafetyMode.NONE) {
                val recordResults = userAnswer.getResults()
                // All three lists are mapped from the same recordResults in the same order, so
                // index i in scoreIds, audioUrls and scoreSuccessList describes one recording; two
                // results give two entries in each.
                ScorePayload(
                    activityId = data.activityId,
                    activityType = data.activityType.value,
                    segmentType = data.segmentType.value,
                    scoreIds = recordResults.map { it.requestId },
                    audioUrls = recordResults.map { it.buildQiniuAudioUrl() },
                    scoreSuccessList = recordResults.map { it.scoreSuccess },
                    generalScore = showResult.generalScore
                )
            }
        }
        // FinishActivityEvent is posted before UserAnswerEvent, and reading userAnswerAction.value
        // here is what builds the answer from the processes' state at stop time.
        tree.addStopListener {
            ProcessorHolder.lazyProcessor.value.apply {
                IntonationInGroupActivityTag.instance.debug("finish intonation in group activity")
                post(FinishActivityEvent(data.finishActivityEventId))
                post(UserAnswerEvent(userAnswerAction.value))
            }
        }
    }

}
