/*
 * Runs a rime pronunciation exercise as a chain of three processes on the process tree: a
 * presentation step, a recording step that collects the user's scored attempts, and a result step
 * that reads the recording step's current result through a lambda. When the tree stops, the
 * fragment posts a finish event and then a score payload built from the recorded attempts and the
 * result step's general score. The recorder gets its record metadata and a prompt listener during
 * onViewCreated, and that listener is removed again in onDestroyView.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.os.Bundle
import android.view.View
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.logging.RimePronounActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.RimePronounData
import com.liulishuo.engzo.bell.business.model.answer.ScorePayload
import com.liulishuo.engzo.bell.business.process.activity.CommonReadUserAnswerSlice
import com.liulishuo.engzo.bell.business.process.activity.ReadUserAnswerActivity
import com.liulishuo.engzo.bell.business.process.activity.rimepronoun.RimePronounPresentation
import com.liulishuo.engzo.bell.business.process.activity.rimepronoun.RimePronounShowResultProcess
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.buildQiniuAudioUrl
import com.liulishuo.engzo.bell.business.recorder.listen
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.recorder.base.RecordListener
import kotlinx.android.synthetic.main.fragment_rime_pronoun.view.*

class RimePronounFragment : BaseActivityFragment<RimePronounData>() {
    companion object {}

    private var recorderSubscription: RecordListener<RecordMeta, RecordResult2>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_rime_pronoun
    }

    override fun bindProcessTree(processTree: ProcessTree) {
        val showPreSliceProcess = RimePronounPresentation(data, this)
        val readUserAnswerSlice =
                CommonReadUserAnswerSlice(player, recorder, view!!.viewBellAIRecorder, processTree, view!!.replay_example_voice)
        // The same name string is passed to the result process below, so the two must be changed
        // together.
        val rimePronounProcess = ReadUserAnswerActivity("RimePronounUserAnswer", readUserAnswerSlice, RimePronounActivityTag.instance)

        val showResultProcess = RimePronounShowResultProcess.build(
                data,
                player,
                view!!.viewLearningRime,
                view!!.viewFeedBackTip,
                view!!.viewExpound,
                halo,
                "RimePronounUserAnswer",
                ums,
                processTree,
                view!!.replay_example_voice
        ) {
            // A lambda, so the recording step's result is read each time the result process
            // invokes it rather than once here, before the chain has run.
            rimePronounProcess.currentResult
        }

        // Chain order decides run order: presentation, then recording, then result.
        processTree
                .newChain(showPreSliceProcess)
                .append(rimePronounProcess)
                .append(showResultProcess)

        // Both events are built only when the tree stops, so displayResults and generalScore cover
        // the whole run; the finish event is posted first.
        processTree.addStopListener {
            ProcessorHolder.lazyProcessor.value.post(FinishActivityEvent(data.finishActivityEventId))
            // The three lists are mapped from the same displayResults, so they line up by index;
            // for example, two attempts give two ids, two URLs and two success flags.
            ProcessorHolder.lazyProcessor.value
                    .post(UserAnswerEvent(ScorePayload(
                            activityId = data.activityId,
                            activityType = data.activityType.value,
                            segmentType = data.segmentType.value,
                            scoreIds = rimePronounProcess.displayResults.map { it.requestId },
                            audioUrls = rimePronounProcess.displayResults.map { it.buildQiniuAudioUrl() },
                            scoreSuccessList = rimePronounProcess.displayResults.map { it.scoreSuccess },
                            generalScore = showResultProcess.generalScore
                    ))
                    )
        }
    }

    override fun getRecorderConfig(): BaseLogger = answerConfigValue

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Safe calls because halo may be null; when present it is shown in its idle state before
        // any recording starts.
        halo?.visibility = View.VISIBLE
        halo?.state = BellHalo.HaloState.createIdleState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // this.view is the fragment's root view, the same object as the view parameter once
        // onViewCreated runs.
        this.view!!.replay_example_voice.bindData(
                data.audioPath,
                data.activityId,
                data.activityType
        )

        setupRecorder()
    }

    private fun setupRecorder() {
        // Links the recorder view to the shared recorder under this activity's logger tag before
        // the metadata and listener are set.
        view!!.viewBellAIRecorder.attachRecorder(recorder, RimePronounActivityTag.instance)
        with(data) {
            recorder.setRecordMeta(
                    RecordMeta(
                            spokenText = spokenText,
                            activityType = activityType,
                            activityId = activityId,
                            scorerUrl = scorerUrl,
                            segmentType = segmentType,
                            lessonId = lessonId
                    )
            )
            // Kept in a field so onDestroyView can unregister it; the prompt shown on prepare is
            // cleared again on stop.
            recorderSubscription = recorder.listen(
                    onPrepare = {
                        view!!.viewFeedBackTip.text = getString(R.string.bell_attention_to_simulate_sample_audio)
                    },
                    onStop = { _, _, _, _ ->
                        view!!.viewFeedBackTip.text = ""
                    }
            )
        }
    }

    override fun onDestroyView() {
        halo?.state = BellHalo.HaloState.createIdleState()
        // Removed before super.onDestroyView because both callbacks dereference view!!, which
        // would throw if a callback fired after the view is gone.
        recorderSubscription?.let { removeRecorderListener(it) }
        super.onDestroyView()
    }

    override fun needsPlayer(): Boolean = true

    override fun needsRecorder(): Boolean = true

    // Supplies the logger returned by getRecorderConfig.
    protected val answerConfigValue: RimePronounActivityTag
        get() = RimePronounActivityTag
}
