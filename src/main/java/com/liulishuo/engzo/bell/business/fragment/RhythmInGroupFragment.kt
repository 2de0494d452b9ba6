/*
 * Runs a rhythm-in-group reading activity: it sets up the recorder, halo and record tip when the
 * view is created, then builds a process chain of presentation, user answer and, outside quiz
 * segments, a result process. When the process tree stops, it posts a finish event and then a
 * user-answer event whose payload is built lazily from the user answer's results at that moment.
 * Quiz segments report one AnswerForQuiz from the current result; other segments report a
 * ScorePayload with per-recording lists plus the result process's general score. The fragment is
 * handed to the result process, and getUserRecord, linkProcesses and recorderView expose its
 * process tree and view, so they need both to exist.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.lingodarwin.center.util.toPx
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.logging.RhythmInGroupTag
import com.liulishuo.engzo.bell.business.model.activitydata.RhythmInGroupData
import com.liulishuo.engzo.bell.business.model.answer.AnswerForQuiz
import com.liulishuo.engzo.bell.business.model.answer.ScorePayload
import com.liulishuo.engzo.bell.business.process.activity.CommonReadUserAnswerSlice
import com.liulishuo.engzo.bell.business.process.activity.ReadUserAnswerActivity
import com.liulishuo.engzo.bell.business.process.activity.rhythmingroup.RhythmInGroupPresentation
import com.liulishuo.engzo.bell.business.process.activity.rhythmingroup.RhythmInGroupPresentationSlice
import com.liulishuo.engzo.bell.business.process.activity.rhythmingroup.RhythmInGroupResultProcess
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.buildQiniuAudioUrl
import com.liulishuo.engzo.bell.business.recorder.listen
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.business.widget.RhythmInGroupTextView
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.engzo.bell.core.process.BaseProcess
import com.liulishuo.lingodarwin.center.recorder.base.RecordListener
import com.liulishuo.ui.widget.CustomFontTextView
import kotlin.LazyThreadSafetyMode

class RhythmInGroupFragment : BaseActivityFragment<RhythmInGroupData>() {
    /**
     * Assigned only outside quiz segments and removed again in onDestroy.
     */
    private var recorderListener: RecordListener<RecordMeta, RecordResult2>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_rhythm_in_group
    }

    override fun getRecorderConfig(): BaseLogger {
        return recordConfig
    }

    /**
     * Also returned by getRecorderConfig, so logging and record tagging use the same tag.
     */
    protected val recordConfig: RhythmInGroupTag
        get() = RhythmInGroupTag

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // view!! throws if this runs before the view exists; the recorder view is attached with
        // the same tag that getRecorderConfig returns.
        this.view!!.findViewById<BellAIRecorderView>(R.id.bellAIRecorder)
            .attachRecorder(recorder, RhythmInGroupTag)
        // The halo is made visible in its idle state before any recording starts.
        halo?.visibility = View.VISIBLE
        halo?.state = BellHalo.HaloState.createIdleState()
        // In quiz segments no listener is attached, so the record tip is not shown and
        // recorderListener stays null.
        if (!data.segmentType.isQuiz()) {
            // On prepare, the tip text switches to the record tip and runs showTransAni with 0f
            // and (-5).toPx().
            recorderListener =
                recorder.listen(
                    onPrepare = {
                        this.view!!.findViewById<TextView>(R.id.tipText)
                            .setText(R.string.bell_rhythmInGroup_record_tip)
                        this.view!!.findViewById<TextView>(R.id.tipText).showTransAni(
                            0f,
                            (-5).toPx()
                        )
                    }
                )
        }
        // Record meta is set for every segment type, so each recording carries the text, activity
        // ids, scorer url, segment type and rich text.
        recorder.setRecordMeta(
            RecordMeta(
                data.text,
                data.activityType,
                data.activityId,
                data.scorerUrl,
                data.segmentType,
                richText = data.originalRichText
            )
        )
    }

    override fun bindProcessTree(processTree: ProcessTree) {
        val presentation =
            RhythmInGroupPresentation(
                data,
                RhythmInGroupPresentationSlice(
                    view!!.findViewById<NestedScrollView>(R.id.clContainer),
                    view!!.findViewById<CustomFontTextView>(R.id.primaryText),
                    view!!.findViewById<RhythmInGroupTextView>(R.id.feedbackText),
                    view!!.findViewById<TextView>(R.id.tipText),
                    player as MediaPlayer2
                )
            )
        // The name "RhythmInGroupUserAnswer" is also the lookup key in getUserRecord, so both must
        // change together.
        val userAnswer = ReadUserAnswerActivity(
            "RhythmInGroupUserAnswer",
            CommonReadUserAnswerSlice(
                player as MediaPlayer2,
                recorder,
                view!!.findViewById(R.id.bellAIRecorder), processTree
            ),
            RhythmInGroupTag, true
        )
        // Lazy, so results are read only when the stop listener first asks, after the chain has
        // run; LazyThreadSafetyMode.NONE does no locking, so the value must be read from one
        // thread.
        val userAnswerEvent: Lazy<UserAnswerEvent>
        if (data.segmentType.isQuiz()) {
            // The quiz chain ends at the user answer: there is no result process and no general
            // score.
            processTree.newChain(presentation).append(userAnswer)
            userAnswerEvent = lazy(LazyThreadSafetyMode.NONE) {
                val result = userAnswer.currentResult
                UserAnswerEvent(
                    AnswerForQuiz(
                        data.activityId,
                        data.activityType.value,
                        data.segmentType.value,
                        result.requestId,
                        result.buildQiniuAudioUrl(),
                        result.scoreSuccess
                    )
                )
            }
        } else {
            val resultProcess =
                RhythmInGroupResultProcess(
                    data,
                    this
                )
            // Runs presentation, then user answer, then the result process, whose generalScore
            // feeds the payload below.
            processTree.newChain(presentation).append(userAnswer).append(resultProcess)
            userAnswerEvent = lazy(LazyThreadSafetyMode.NONE) {
                val results = userAnswer.displayResults
                val activityId = data.activityId
                val activityType = data.activityType.value
                val segmentType = data.segmentType.value
                // All three lists are mapped from the same results in order, so index i in each
                // refers to the same recording; empty results give three empty lists.
                val requestIds = results.map { it.requestId }
                val audioUrls = results.map { it.buildQiniuAudioUrl() }
                val scoreSuccess = results.map { it.scoreSuccess }
                UserAnswerEvent(
                    ScorePayload(
                        activityId,
                        activityType,
                        segmentType,
                        requestIds,
                        audioUrls,
                        scoreSuccess,
                        resultProcess.generalScore
                    )
                )
            }
        }
        // The finish event is posted before the answer event, and reading userAnswerEvent.value
        // here is what builds the payload.
        processTree.addStopListener {
            val processor = ProcessorHolder.lazyProcessor.value
            processor.post(FinishActivityEvent(data.finishActivityEventId))
            processor.post(userAnswerEvent.value)
        }
    }

    /**
     * Throws a cast exception if the process found under that name is not a
     * ReadUserAnswerActivity.
     */
    fun getUserRecord(): RecordResult2 {
        return (processTree.getProcess<BaseProcess>("RhythmInGroupUserAnswer") as ReadUserAnswerActivity).currentResult
    }

    fun linkProcesses(
        fromProcess: String,
        toProcess: String
    ) {
        // Wraps the single fromProcess in a one-element array for switchProcess.
        processTree.switchProcess(arrayOf(fromProcess), toProcess)
    }

    /**
     * Looked up on each access; throws if the view is null.
     */
    val recorderView: BellAIRecorderView
        get() = view!!.findViewById(R.id.bellAIRecorder)

    override fun onDestroy() {
        super.onDestroy()
        // recorderListener is null in quiz segments.
        recorderListener?.let { removeRecorderListener(it) }
    }

    /**
     * Both player and recorder are used in onViewCreated and bindProcessTree, where player is cast
     * to MediaPlayer2.
     */
    override fun needsPlayer(): Boolean = true

    override fun needsRecorder(): Boolean = true

    companion object
}
