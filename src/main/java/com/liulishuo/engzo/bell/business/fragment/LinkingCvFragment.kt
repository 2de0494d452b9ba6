/*
 * Drives a linking-sounds activity screen. onViewCreated binds the views, shows the halo in its
 * idle state and attaches the recorder. bindProcessTree chains a presentation process and a
 * user-answer process, and outside quizzes it adds a result process. The user-answer process holds
 * the recordings: lastRecordResult reads its newest one and jumpBackToPractice reruns it. When the
 * tree stops, a finish event and then the answer are posted.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.engzo.bell.core.process.BaseProcess
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.logging.LinkingCVActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.LinkingCVData
import com.liulishuo.engzo.bell.business.model.answer.ScorePayload
import com.liulishuo.engzo.bell.business.model.answer.EpisodeHolder
import com.liulishuo.engzo.bell.business.process.activity.linkingcv.LinkingCVPresentationProcess
import com.liulishuo.engzo.bell.business.process.activity.linkingcv.LinkingCVResultProcess
import com.liulishuo.engzo.bell.business.process.activity.linkingcv.LinkingCVUserAnswerProcess
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.buildQiniuAudioUrl
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.business.widget.SyllableLinkingView
import com.liulishuo.engzo.bell.core.process.ProcessTree
import kotlin.LazyThreadSafetyMode

class LinkingCvFragment : BaseActivityFragment<LinkingCVData>() {

    override fun getRecorderConfig(): BaseLogger? = LinkingCVActivityTag

    lateinit var recorderView: BellAIRecorderView

    /**
     * These views are assigned in onViewCreated after super; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tipText: TextView
    lateinit var primaryText: TextView
    lateinit var primaryLinkingDecoration: SyllableLinkingView
    lateinit var primaryTextContainer: View

    lateinit var secondaryText: TextView
    lateinit var secondaryLinkingDecoration: SyllableLinkingView
    lateinit var secondaryTextContainer: View

    lateinit var errorTipText: TextView

    override fun getLayoutId(): Int = BellResources.Layout.fragment_linking_cv

    /**
     * Finds the answer process by the same id that jumpBackToPractice switches to, so the cast
     * needs a LinkingCVUserAnswerProcess registered under that id; last() throws while no
     * recording exists yet.
     */
    val lastRecordResult: RecordResult2
        get() = (processTree.getProcess<BaseProcess>("LinkingCVUserAnswerProcess") as LinkingCVUserAnswerProcess)
            .getResults().last()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recorderView = view.findViewById(BellResources.Id.recorderView)
        tipText = view.findViewById(BellResources.Id.tipText)
        primaryText = view.findViewById(BellResources.Id.primaryText)
        primaryLinkingDecoration = view.findViewById(BellResources.Id.primaryLinkingDecoration)
        primaryTextContainer = view.findViewById(BellResources.Id.primaryTextContainer)
        secondaryText = view.findViewById(BellResources.Id.secondaryText)
        secondaryLinkingDecoration = view.findViewById(BellResources.Id.secondaryLinkingDecoration)
        secondaryTextContainer = view.findViewById(BellResources.Id.secondaryTextContainer)
        errorTipText = view.findViewById(BellResources.Id.errorTipText)

        setUpHalo()

        recorderView.attachRecorder(recorder, getRecorderConfig())
    }

    /**
     * halo is nullable, so both steps are skipped when it is null.
     */
    private fun setUpHalo() {
        halo?.visibility = View.VISIBLE
        halo?.state = BellHalo.HaloState.createIdleState()
    }

    override fun bindProcessTree(processTree: ProcessTree) {
        val presentationProcess = LinkingCVPresentationProcess(
            data, this)
        val userAnswerProcess = LinkingCVUserAnswerProcess(
            data, this)

        // Lazy so nothing is read while the chain is bound; the first .value, in the stop
        // listener, runs the block after the answer process has gathered its recordings.
        val userAnswer: Lazy<EpisodeHolder>

        // Quiz segments end after the answer step, and the answer process builds its own payload;
        // other segments add a result process whose general score goes into the payload.
        if (data.segmentType.isQuiz()) {
            processTree
                .newChain(presentationProcess)
                .append(userAnswerProcess)

            userAnswer = lazy(LazyThreadSafetyMode.NONE) { userAnswerProcess.buildAnswer() }

        } else {
            val resultProcess = LinkingCVResultProcess(
                data, this)

            processTree
                .newChain(presentationProcess)
                .append(userAnswerProcess)
                .append(resultProcess)

            userAnswer = lazy(LazyThreadSafetyMode.NONE) {
                val records = userAnswerProcess.getResults()
                // The three lists are mapped in order from the same records, so index i means one
                // recording in each: three recordings give three score ids, three audio URLs and
                // three success flags. generalScore is read when the block first runs.
                ScorePayload(
                    activityId = data.activityId,
                    activityType = data.activityType.value,
                    segmentType = data.segmentType.value,
                    scoreIds = records.map { it.requestId },
                    audioUrls = records.map { it.buildQiniuAudioUrl() },
                    scoreSuccessList = records.map { it.scoreSuccess },
                    generalScore = resultProcess.generalScore
                )
            }
        }

        // The finish event is posted before the answer event, and userAnswer.value builds the
        // answer here on first use.
        processTree.addStopListener {
            val processCenter = ProcessorHolder.lazyProcessor.value
            processCenter.post(FinishActivityEvent(data.finishActivityEventId))
            processCenter.post(UserAnswerEvent(userAnswer.value))
        }
    }

    /**
     * Leaves the process named by fromProcessId and returns control to the user-answer process
     * under the id that lastRecordResult also looks up.
     */
    fun jumpBackToPractice(fromProcessId: String) {
        getRecorderConfig()?.debug("will jump back to practice")

        processTree.switchProcess(
            fromProcessIds = arrayOf(fromProcessId),
            toProcessId = "LinkingCVUserAnswerProcess")
    }

    override fun needsPlayer() = true

    override fun needsRecorder() = true
}
