/*
 * Runs the S variant of the intonation-in-group activity: same layout and widgets as
 * IntonationInGroupFragment, but with its own presentation, answer and result processes. The quiz
 * flag is passed into the main answer process. Outside quizzes, a second answer process with its
 * own IntonationUserAnswerSlice runs between it and the result step. When the tree stops, a
 * listener posts a finish event and an answer event. For non-quiz segments that answer merges both
 * answer processes' results, ordered by TimestampComparator, with the result step's general score.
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
import com.liulishuo.engzo.bell.business.logging.IntonationInGroupSActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.IntonationInGroupSData
import com.liulishuo.engzo.bell.business.model.answer.EpisodeHolder
import com.liulishuo.engzo.bell.business.model.answer.ScorePayload
import com.liulishuo.engzo.bell.business.process.activity.intonationingroup.IntonationUserAnswerSlice
import com.liulishuo.engzo.bell.business.process.activity.intonationingroup.IntonationShowResultSlice
import com.liulishuo.engzo.bell.business.process.activity.intonationingroups.IntonationInGroupSPresentation
import com.liulishuo.engzo.bell.business.process.activity.intonationingroups.IntonationInGroupSPresentationSlice
import com.liulishuo.engzo.bell.business.process.activity.intonationingroups.IntonationInGroupSShowResultProcess
import com.liulishuo.engzo.bell.business.process.activity.intonationingroups.IntonationInGroupSUserAnswerProcess
import com.liulishuo.engzo.bell.business.process.activity.intonationingroups.IntonationInGroupSUserAnswerSliceProcess
import com.liulishuo.engzo.bell.business.recorder.buildQiniuAudioUrl
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.core.process.ProcessTree

class IntonationInGroupSFragment : BaseActivityFragment<IntonationInGroupSData>() {

    override fun needsRecorder(): Boolean = true

    override fun needsPlayer(): Boolean = true

    /**
     * Shares its layout with IntonationInGroupFragment, so the tipText, primaryText and
     * bellAIRecorder ids below resolve to the same kinds of views.
     */
    override fun getLayoutId(): Int = BellResources.Layout2.fragment_bell_intonation_in_group

    override fun getRecorderConfig(): BaseLogger = IntonationInGroupSActivityTag.instance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the halo in its idle state; halo is nullable, so this does nothing when the layout
        // has none.
        resetHalo()
        // With ?. a missing bellAIRecorder view skips attaching, though bindProcessTree later
        // looks it up without a null check.
        requireView().findViewById<BellAIRecorderView>(BellResources.Id.bellAIRecorder)
            ?.attachRecorder(recorder, IntonationInGroupSActivityTag.instance)
    }

    private fun resetHalo() {
        halo?.visibility = View.VISIBLE
        halo?.state = BellHalo.HaloState.createIdleState()
    }

    override fun bindProcessTree(tree: ProcessTree) {
        val presentation = IntonationInGroupSPresentation(
            data,
            IntonationInGroupSPresentationSlice(
                requireView().findViewById(BellResources.Id.tipText),
                requireView().findViewById(BellResources.Id.primaryText),
                player
            )
        )
        // Unlike the plain fragment, this answer process is told whether the segment is a quiz,
        // from the same segmentType the branch below checks.
        val userAnswer = IntonationInGroupSUserAnswerProcess(
            data,
            IntonationUserAnswerSlice(
                    player,
                    recorder,
                    requireView().findViewById(BellResources.Id.bellAIRecorder),
                    tree
            ),
            isQuiz(data.segmentType)
        )
        // Assigned in exactly one branch; the lazy block runs only when the stop listener reads
        // value, and NONE means no locking, so it must be read on one thread.
        val userAnswerAction: Lazy<EpisodeHolder>
        if (isQuiz(data.segmentType)) {
            tree.newChain(presentation)
                .append(userAnswer)
            userAnswerAction = lazy(LazyThreadSafetyMode.NONE) {
                userAnswer.buildAnswer()
            }
        } else {
            // Gets a fresh slice over the same player, recorder and bellAIRecorder view, so it and
            // userAnswer use one recorder one after the other in the chain.
            val sliceProcess = IntonationInGroupSUserAnswerSliceProcess(
                data,
                IntonationUserAnswerSlice(
                    player,
                    recorder,
                    requireView().findViewById(BellResources.Id.bellAIRecorder),
                    tree
                )
            )
            val showResult = IntonationInGroupSShowResultProcess(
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
            // Order matters: the result step comes last, after both answer processes.
            tree.newChain(presentation)
                .append(userAnswer)
                .append(sliceProcess)
                .append(showResult)
            // Concatenation puts userAnswer results first; sortedWith is stable, so this order
            // only decides ties. With userAnswer results [A] and sliceProcess results [B, C],
            // where B and C have earlier timestamps than A, the payload lists run B, C, A.
            userAnswerAction = lazy(LazyThreadSafetyMode.NONE) {
                (userAnswer.getResults() + sliceProcess.getResults())
                    .sortedWith(TimestampComparator())
                    .run {
                        // The three lists are mapped from the same sorted receiver, so each index
                        // refers to one recording across scoreIds, audioUrls and scoreSuccessList.
                        ScorePayload(
                            activityId = data.activityId,
                            activityType = data.activityType.value,
                            segmentType = data.segmentType.value,
                            scoreIds = this.map { it.requestId },
                            audioUrls = this.map { it.buildQiniuAudioUrl() },
                            scoreSuccessList = this.map { it.scoreSuccess },
                            generalScore = showResult.generalScore
                        )
                    }
            }
        }
        // Posts the finish event and then the answer event, building the answer on this first read
        // of value.
        tree.addStopListener {
            ProcessorHolder.lazyProcessor.value.apply {
                IntonationInGroupSActivityTag.instance.debug("finish intonation in group s activity")
                post(FinishActivityEvent(data.finishActivityEventId))
                post(UserAnswerEvent(userAnswerAction.value))
            }
        }
    }

}
