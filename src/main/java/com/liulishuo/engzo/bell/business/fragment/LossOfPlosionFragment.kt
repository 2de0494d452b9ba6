/*
 * Drives a loss-of-plosion activity screen with one process tree. The tree chains an intro process
 * and a practice process that records the learner, and outside quizzes it adds a result process.
 * The practice process gets the player, recorder, logger, recorder view and tree directly and
 * holds the recordings. lastRecordResult and jumpBackToPresentation both find it by an id derived
 * from the activity id. When the tree stops, a finish event and then the lazily built answer are
 * posted.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.engzo.bell.core.process.BaseProcess
import android.os.Bundle
import android.view.View
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.logging.LossOfPlosionTag
import com.liulishuo.engzo.bell.business.model.activitydata.LossOfPlosionData
import com.liulishuo.engzo.bell.business.model.answer.ScorePayload
import com.liulishuo.engzo.bell.business.model.answer.EpisodeHolder
import com.liulishuo.engzo.bell.business.process.activity.lossofplosion.LossOfPlosionIntroProcess
import com.liulishuo.engzo.bell.business.process.activity.lossofplosion.LossOfPlosionPracticeProcess
import com.liulishuo.engzo.bell.business.process.activity.lossofplosion.LossOfPlosionResultProcess
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.buildQiniuAudioUrl
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.core.process.ProcessTree
import kotlin.LazyThreadSafetyMode

class LossOfPlosionFragment : BaseActivityFragment<LossOfPlosionData>() {
    override fun getLayoutId(): Int = BellResources.Layout.fragment_bell_lossofplosion

    override fun getRecorderConfig(): BaseLogger = LossOfPlosionTag

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // recorderView looks up the fragment's view on each read, and that view already exists
        // when onViewCreated runs.
        recorderView.attachRecorder(recorder, getRecorderConfig())

        halo?.visibility = View.VISIBLE
        halo?.state = BellHalo.HaloState.createIdleState()
    }

    override fun bindProcessTree(processTree: ProcessTree) {
        val display = LossOfPlosionIntroProcess(data, this)
        // Reading recorderView here needs the fragment view to exist when bindProcessTree runs, or
        // view!! throws.
        val practice = LossOfPlosionPracticeProcess(data, player, recorder, getRecorderConfig(), recorderView, processTree)

        val userAnswer: Lazy<EpisodeHolder>
        if (data.segmentType.isQuiz()) {
            processTree
                .newChain(display)
                .append(practice)

            userAnswer = lazy(LazyThreadSafetyMode.NONE) { practice.buildAnswer() }
        } else {
            val result = LossOfPlosionResultProcess(data, this)
            processTree
                .newChain(display)
                .append(practice)
                .append(result)

            // Deferred until the stop listener reads it, so the practice results and
            // result.generalScore are taken after the chain has run; the three lists stay
            // index-aligned, one entry per recording.
            userAnswer = lazy(LazyThreadSafetyMode.NONE) {
                val records = practice.getResults()
                ScorePayload(
                    activityId = data.activityId,
                    activityType = data.activityType.value,
                    segmentType = data.segmentType.value,
                    scoreIds = records.map { it.requestId },
                    audioUrls = records.map { it.buildQiniuAudioUrl() },
                    scoreSuccessList = records.map { it.scoreSuccess },
                    generalScore = result.generalScore
                )
            }
        }

        processTree.addStopListener {
            val processCenter = ProcessorHolder.lazyProcessor.value
            processCenter.post(FinishActivityEvent(data.finishActivityEventId))
            processCenter.post(UserAnswerEvent(userAnswer.value))
        }
    }

    /**
     * The practice id is built from data.activityId, so the lookup finds the process registered
     * for this activity; last() throws while no recording exists yet.
     */
    val lastRecordResult: RecordResult2
        get() = (processTree.getProcess<BaseProcess>(LossOfPlosionPracticeProcess.makeProcessId(data.activityId))
            as LossOfPlosionPracticeProcess).getResults().last()

    /**
     * Not cached: every read calls findViewById again and throws NullPointerException through !!
     * when the fragment has no view.
     */
    val recorderView
        get() = view!!.findViewById<BellAIRecorderView>(BellResources.Id.bellAIRecorder)

    /**
     * Leaves the practice process, found by its activity-specific id, and goes to the process
     * registered as LossOfPlosionPresentationProcess.
     */
    fun jumpBackToPresentation() {
        processTree.switchProcess(
            fromProcessIds = arrayOf(LossOfPlosionPracticeProcess.makeProcessId(data.activityId)),
            toProcessId = "LossOfPlosionPresentationProcess"
        )
    }

    override fun needsPlayer() = true

    override fun needsRecorder() = true
}
