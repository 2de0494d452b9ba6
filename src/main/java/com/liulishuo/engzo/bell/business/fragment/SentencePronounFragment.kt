/*
 * Runs a sentence pronunciation exercise on the process tree and picks the chain by segment type:
 * quiz segments run presentation then recording, while other segments also append a result
 * process. The answer event to post is chosen in the same branch but built lazily, so it is
 * assembled from the recording process's results only when the tree stops, right after the finish
 * event is posted. The recorder gets its metadata and is attached to the recorder view during
 * onViewCreated. The presentation and result processes receive the fragment itself and can use the
 * public recorderView, userAnswerRecord and startPresentation members, which look up or switch
 * processes by their string names.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.os.Bundle
import android.view.View
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.logging.SentencePronounActivityLoggerTag
import com.liulishuo.engzo.bell.business.model.activitydata.SentencePronounData
import com.liulishuo.engzo.bell.business.model.answer.AnswerForQuiz
import com.liulishuo.engzo.bell.business.model.answer.ScorePayload
import com.liulishuo.engzo.bell.business.process.activity.CommonReadUserAnswerSlice
import com.liulishuo.engzo.bell.business.process.activity.ReadUserAnswerActivity
import com.liulishuo.engzo.bell.business.process.activity.sentencepronoun.SentencePronounPresentationProcess
import com.liulishuo.engzo.bell.business.process.activity.sentencepronoun.SentencePronounResultProcess
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.buildQiniuAudioUrl
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.core.process.BaseProcess
import com.liulishuo.engzo.bell.core.process.ProcessTree
import kotlinx.android.synthetic.main.fragment_sentence_pronoun.view.*

import kotlin.LazyThreadSafetyMode

class SentencePronounFragment : BaseActivityFragment<SentencePronounData>() {
    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_sentence_pronoun
    }

    override fun bindProcessTree(processTree: ProcessTree) {
        val preProcess: BaseProcess = SentencePronounPresentationProcess(data, this)
        val readUserAnswerSlice =
                CommonReadUserAnswerSlice(player, recorder, view!!.bellAiRecorderView, processTree, view!!.replay_example_voice)
        // filterPassed is set only for this activity; the rime activity uses the default.
        val sentenceProcess = ReadUserAnswerActivity("SentencePronounUserAnswer", readUserAnswerSlice, SentencePronounActivityLoggerTag.instance, filterPassed = true)

        // Declared without a value; each branch below assigns it exactly once, which the compiler
        // checks for a val.
        val userAnswerEvent: Lazy<UserAnswerEvent>
        if (isQuiz(data.segmentType)) {
            // Quiz segments show no result and report only the current recording
            processTree.newChain(preProcess).append(sentenceProcess)
            // NONE skips locking, so the value must be read from one thread; it is read only in
            // the stop listener below.
            userAnswerEvent = lazy(LazyThreadSafetyMode.NONE) {
                // Only the latest attempt is reported, so a quiz answer carries a single score id,
                // audio URL and success flag.
                val result = sentenceProcess.currentResult
                UserAnswerEvent(
                        AnswerForQuiz(
                                activityId = data.activityId,
                                activityType = data.activityType.value,
                                segmentType = data.segmentType.value,
                                readScoreId = result.requestId,
                                audioUrl = result.buildQiniuAudioUrl(),
                                scoreSuccess = result.scoreSuccess
                        )
                )
            }
        } else {
            // Created only for non-quiz segments; the lazy below reads its generalScore, so it
            // must stay in this branch.
            val resultProcess =
                    SentencePronounResultProcess(
                            data = data,
                            view = this
                    )
            processTree.newChain(preProcess).append(sentenceProcess).append(resultProcess)

            userAnswerEvent = lazy(LazyThreadSafetyMode.NONE) {
                // Each list is mapped from the same results, so index i in scoreIds, audioUrls and
                // scoreSuccessList refers to the same attempt.
                val results = sentenceProcess.displayResults
                UserAnswerEvent(
                        ScorePayload(
                                activityId = data.activityId,
                                activityType = data.activityType.value,
                                segmentType = data.segmentType.value,
                                scoreIds = results.map { it.requestId },
                                audioUrls = results.map { it.buildQiniuAudioUrl() },
                                scoreSuccessList = results.map { it.scoreSuccess },
                                generalScore = resultProcess.generalScore
                        )
                )
            }
        }

        // Reading userAnswerEvent.value here is what builds the event, after the chain has
        // finished and the results are final.
        processTree.addStopListener {
            ProcessorHolder.lazyProcessor.value.post(FinishActivityEvent(data.finishActivityEventId))
            ProcessorHolder.lazyProcessor.value.post(userAnswerEvent.value)
        }
    }

    override fun getRecorderConfig(): BaseLogger = answerConfigValue

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.replay_example_voice.bindData(
                data.audioPath,
                data.activityId,
                data.activityType
        )

        setupRecorder()
    }

    /**
     * Unlike the rime activity, this metadata also carries audioId and richText; the recorder view
     * is attached after the metadata is set.
     */
    private fun setupRecorder() {
        with(data) {
            recorder.setRecordMeta(
                    RecordMeta(
                            spokenText = spokenText,
                            activityType = activityType,
                            activityId = activityId,
                            scorerUrl = scorerUrl,
                            segmentType = segmentType,
                            lessonId = lessonId,
                            audioId = audioId,
                            richText = richText
                    )
            )
        }
        view!!.bellAiRecorderView.attachRecorder(recorder, SentencePronounActivityLoggerTag.instance)
    }

    /**
     * Throws if called while the fragment has no view, because of view!!.
     */
    val recorderView: BellAIRecorderView
        get() = view!!.bellAiRecorderView

    /**
     * Looks the recording process up by the name given to sentenceProcess in bindProcessTree; the
     * cast assumes that name still maps to a ReadUserAnswerActivity and throws otherwise.
     */
    val userAnswerRecord: RecordResult2
        get() = (processTree.getProcess<BaseProcess>("SentencePronounUserAnswer") as ReadUserAnswerActivity).currentResult

    fun startPresentation() {
        // Switches the tree from the result process back to the presentation process.
        processTree.switchProcess(
                arrayOf("SentencePronounResult"),
                "SentencePronounPresentationProcess"
        )
    }

    override fun needsPlayer(): Boolean = true

    override fun needsRecorder(): Boolean = true

    /**
     * Supplies the logger returned by getRecorderConfig.
     */
    protected val answerConfigValue: SentencePronounActivityLoggerTag
        get() = SentencePronounActivityLoggerTag
}
