/*
 * Runs one consecutive-linkings exercise screen: it finds its views, attaches the recorder, and
 * chains a presentation step, a recording step and, outside quizzes, a result step into the
 * process tree. When the tree stops, it posts a finish event and then a user-answer event. The
 * answer payload is built lazily at that moment from whatever the recording step has collected.
 * jumpBackToPractice lets a later step send control back to the recording step.
 */
package com.liulishuo.engzo.bell.business.bellactivity.consecutivelinkings

import com.liulishuo.engzo.bell.core.process.BaseProcess
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.fragment.BaseActivityFragment
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.model.activitydata.ConsecutiveLinkingsData
import com.liulishuo.engzo.bell.business.model.answer.EpisodeHolder
import com.liulishuo.engzo.bell.business.model.answer.ScorePayload
import com.liulishuo.engzo.bell.business.process.activity.consecutivelinkings.ConsecutiveLinkingsPresentationProcess
import com.liulishuo.engzo.bell.business.process.activity.consecutivelinkings.ConsecutiveLinkingsResultProcess
import com.liulishuo.engzo.bell.business.process.activity.consecutivelinkings.ConsecutiveLinkingsUserAnswerProcess
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.buildQiniuAudioUrl
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.business.widget.SyllableLinkingView
import com.liulishuo.engzo.bell.core.process.ProcessTree
import kotlin.LazyThreadSafetyMode.NONE

class ConsecutiveLinkingsFragment : BaseActivityFragment<ConsecutiveLinkingsData>() {

    /**
     * Every lateinit view below is assigned in onViewCreated; reading one before that throws.
     */
    lateinit var recorderView: BellAIRecorderView

    lateinit var tipText: TextView

    lateinit var primaryText: TextView

    lateinit var primaryLinkingDecoration: SyllableLinkingView

    lateinit var primaryTextContainer: View

    lateinit var secondaryText: TextView

    lateinit var secondaryLinkingDecoration: SyllableLinkingView

    lateinit var secondaryTextContainer: View

    /**
     * Looks up the recording step by its string id, the same id jumpBackToPractice switches to,
     * and returns its most recent result, so it needs at least one finished recording.
     */
    val userAnswerRecord: RecordResult2
        get() = (processTree.getProcess<BaseProcess>("ConsecutiveLinkingsUserAnswerProcess") as ConsecutiveLinkingsUserAnswerProcess).getResults().last()

    override fun getLayoutId(): Int = BellResources.Layout2.fragment_consecutive_linkings

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recorderView = view.findViewById(BellResources.Id.recorderView)
        tipText = view.findViewById(BellResources.Id.tipText)
        primaryText = view.findViewById(BellResources.Id.primaryText)
        primaryTextContainer = view.findViewById(BellResources.Id.primaryTextContainer)
        primaryLinkingDecoration = view.findViewById(BellResources.Id.primaryLinkingDecoration)
        secondaryText = view.findViewById(BellResources.Id.secondaryText)
        secondaryTextContainer = view.findViewById(BellResources.Id.secondaryTextContainer)
        secondaryLinkingDecoration = view.findViewById(BellResources.Id.secondaryLinkingDecoration)

        // Runs after the views are bound and uses the logger from getRecorderConfig as the
        // recorder config.
        recorderView.attachRecorder(recorder, getRecorderConfig())
    }

    override fun bindProcessTree(processTree: ProcessTree) {

        val presentationProcess = ConsecutiveLinkingsPresentationProcess(data, this)
        val recordProcess = ConsecutiveLinkingsUserAnswerProcess(data, this)

        // Lazy, so the answer is only built when the stop listener reads it, after all recordings
        // are in; NONE skips locking.
        val scoreHolder: Lazy<Any?>
        if (data.segmentType.isQuiz()) {
            // Quiz segments have no result step; the answer comes straight from the recording process.
            processTree.newChain(presentationProcess).append(recordProcess)
            scoreHolder = lazy(NONE) {
                recordProcess.buildAnswer()
            }
        } else {
            val resultProcess = ConsecutiveLinkingsResultProcess(data, this)
            processTree.newChain(presentationProcess).append(recordProcess).append(resultProcess)
            scoreHolder = lazy(NONE) {
                val answers = recordProcess.getResults()

                // Each list keeps recording order: with three recordings, scoreIds, audioUrls and
                // scoreSuccessList each hold three entries in the same order.
                val scorePayload = ScorePayload(
                        activityId = data.activityId,
                        activityType = data.activityType.value,
                        segmentType = data.segmentType.value,
                        scoreIds = answers.map { it.requestId },
                        audioUrls = answers.map { it.buildQiniuAudioUrl() },
                        scoreSuccessList = answers.map { it.scoreSuccess },
                        generalScore = resultProcess.generalScore

                )
                scorePayload
            }
        }

        processTree.addStopListener {
            val processor = ProcessorHolder.lazyProcessor.value
            // The finish event goes out before the answer event, and the answer is only computed
            // here.
            processor.post(FinishActivityEvent(data.finishActivityEventId))
            // Both branches must yield an EpisodeHolder, or this cast fails when the tree stops.
            processor.post(UserAnswerEvent(payload = scoreHolder.value as EpisodeHolder))

        }
    }

    override fun getRecorderConfig(): BaseLogger = ConsecutiveLinkingsLogger.instance

    override fun needsPlayer(): Boolean = true

    override fun needsRecorder(): Boolean = true

    fun jumpBackToPractice(fromProcessId: String) {
        getRecorderConfig().debug("will jump back to practice")

        // Leaves the given step and resumes at the recording step, so later recordings are added
        // to the same results list that userAnswerRecord and the payload read.
        processTree.switchProcess(arrayOf(fromProcessId), "ConsecutiveLinkingsUserAnswerProcess")
    }
}
