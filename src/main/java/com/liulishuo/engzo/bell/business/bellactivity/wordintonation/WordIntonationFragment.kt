/*
 * Fragment for one word-intonation activity: it binds its views, attaches the recorder, and builds
 * a process chain of presentation then user answer, plus a scoring result step outside quiz
 * segments. The answer sent upstream is built lazily from the user-answer process, so it reflects
 * the recordings present when the tree stops. jumpBackToPractice and userAnswer both locate that
 * process by the same string id.
 */
package com.liulishuo.engzo.bell.business.bellactivity.wordintonation

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.fragment.BaseActivityFragment
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.model.answer.ScorePayload
import com.liulishuo.engzo.bell.business.process.activity.wordintonation.WordIntonationPresentationProcess
import com.liulishuo.engzo.bell.business.process.activity.wordintonation.WordIntonationResultProcess
import com.liulishuo.engzo.bell.business.process.activity.wordintonation.WordIntonationUserAnswerProcess
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.buildQiniuAudioUrl
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.business.widget.IntonationTextView
import com.liulishuo.engzo.bell.core.process.BaseProcess
import com.liulishuo.engzo.bell.core.process.ProcessTree
import kotlin.LazyThreadSafetyMode

/**
 * Screen for one word-intonation activity; its steps run as a process tree built in
 * bindProcessTree, and a user answer is required before it can finish.
 */
class WordIntonationFragment : BaseActivityFragment<WordIntonationData>() {
    lateinit var recorderView: BellAIRecorderView
    lateinit var tipText: TextView
    lateinit var primaryText: IntonationTextView
    lateinit var secondaryText: TextView

    /**
     * Looks the answer process up by id on each read; an empty result list makes last() throw
     * NoSuchElementException, and a process of another type under that id fails the cast.
     */
    val userAnswer: RecordResult2
        get() = (processTree.getProcess<BaseProcess>("WordIntonationUserAnswerProcess") as WordIntonationUserAnswerProcess).getResults().last()

    override fun getLayoutId() = R.layout.fragment_word_intonation

    override fun needsRecorder() = true

    override fun needsPlayer() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recorderView = view.findViewById(R.id.bellAIRecorder)
        tipText = view.findViewById(R.id.tipText)
        primaryText = view.findViewById(R.id.primaryText)
        secondaryText = view.findViewById(R.id.secondaryText)
        // Must follow the findViewById calls, since recorderView is lateinit and unset before
        // them.
        recorderView.attachRecorder(recorder, getRecorderConfig())
    }

    override fun bindProcessTree(processTree: ProcessTree) {
        val presentationProcess = WordIntonationPresentationProcess(data, this)
        val userAnswerProcess = WordIntonationUserAnswerProcess(data, this)
        val answer = if (data.segmentType.isQuiz()) {
            processTree.newChain(presentationProcess).append(userAnswerProcess)
            // The quiz answer is delegated to the answer process; NONE skips locking, which
            // assumes the value is read from one thread.
            lazy(LazyThreadSafetyMode.NONE) { userAnswerProcess.buildAnswer() }
        } else {
            val resultProcess = WordIntonationResultProcess(data, this)
            processTree.newChain(presentationProcess).append(userAnswerProcess).append(resultProcess)
            lazy(LazyThreadSafetyMode.NONE) {
                val result = userAnswerProcess.getResults()
                // Three parallel lists with one entry per recorded result in the same order, plus
                // the result process's generalScore as it stands when the lazy value is first
                // read.
                ScorePayload(data.activityId,
                        data.activityType.value,
                        data.segmentType.value,
                        result.map { it.requestId },
                        result.map { it.buildQiniuAudioUrl() },
                        result.map { it.scoreSuccess },
                        resultProcess.generalScore)
            }
        }
        // On stop, the finish event is posted before the answer event, and reading answer.value
        // here is what builds the payload.
        processTree.addStopListener {
            ProcessorHolder.lazyProcessor.value.run {
                post(FinishActivityEvent(data.finishActivityEventId))
                post(UserAnswerEvent(answer.value))
            }
        }
    }

    override fun getRecorderConfig(): BaseLogger = WordIntonationConfig.instance

    fun jumpBackToPractice(fromProcessId: String) {
        getRecorderConfig()?.d("will jump back to practice")
        // Leaves the process given by fromProcessId and resumes at the user-answer process.
        processTree.switchProcess(arrayOf(fromProcessId), "WordIntonationUserAnswerProcess")
    }
}
