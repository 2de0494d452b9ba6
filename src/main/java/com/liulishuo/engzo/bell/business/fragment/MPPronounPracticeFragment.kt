/*
 * Builds the minimal-pair practice screen on top of the base fragment, which reads the data,
 * creates the player and recorder, and calls bindProcessTree from onActivityCreated. The views are
 * bound first, then the base setup runs, and only then is the recorder view wired to the recorder
 * it created. The tree runs presentation, then the user's answer, and then a result step outside
 * quizzes. When the tree stops, an answer is built from the answer step's recordings and posted
 * after the finish event.
 */
package com.liulishuo.engzo.bell.business.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.logging.MPPronounPracticeActivityLoggerTag
import com.liulishuo.engzo.bell.business.model.activitydata.MPPronounPracticeData
import com.liulishuo.engzo.bell.business.model.answer.EpisodeHolder
import com.liulishuo.engzo.bell.business.model.answer.ScorePayload
import com.liulishuo.engzo.bell.business.process.activity.mppronounpractice.MPPronounPracticePresentationProcess
import com.liulishuo.engzo.bell.business.process.activity.mppronounpractice.MPPronounPracticeResultProcess
import com.liulishuo.engzo.bell.business.process.activity.mppronounpractice.MPPronounPracticeUserAnswerProcess
import com.liulishuo.engzo.bell.business.recorder.buildQiniuAudioUrl
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.business.widget.BellReplayExampleVoiceView
import com.liulishuo.engzo.bell.business.widget.ScoreBoard
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.media.MediaPlayer2

/**
 * The minimal-pair pronoun practice: the word is presented, the user reads it, and outside quizzes
 * a score board shows how close the reading came to the target phoneme rather than the
 * intervention one.
 */
class MPPronounPracticeFragment : BaseActivityFragment<MPPronounPracticeData>() {

    /**
     * These fields are public so the processes, which are given this fragment, can reach the
     * views. Reading any of them before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var tipText: TextView
    lateinit var primaryText: TextView
    lateinit var secondaryText: TextView
    lateinit var hintText: TextView
    lateinit var targetPhonemeText: TextView
    lateinit var interventionPhonemeText: TextView
    lateinit var replayExampleVoice: BellReplayExampleVoiceView
    lateinit var recorderView: BellAIRecorderView
    lateinit var scoreBoardContainer: View
    lateinit var scoreBoard: ScoreBoard

    /**
     * Reads the base's lateinit player, which exists because needsPlayer returns true. It throws
     * if read before the base's onViewCreated has run.
     */
    val mediaPlayer: MediaPlayer2
        get() = player

    override fun getLayoutId() = R.layout.fragment_mp_pronoun_practice

    override fun needsRecorder() = true

    override fun needsPlayer() = true

    override fun getRecorderConfig(): BaseLogger = MPPronounPracticeActivityLoggerTag

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views are bound before the base sets up the player and recorder.
        tipText = view.findViewById(R.id.tipText)
        primaryText = view.findViewById(R.id.primaryText)
        secondaryText = view.findViewById(R.id.secondaryText)
        hintText = view.findViewById(R.id.hintText)
        targetPhonemeText = view.findViewById(R.id.targetPhonemeText)
        interventionPhonemeText = view.findViewById(R.id.interventionPhonemeText)
        replayExampleVoice = view.findViewById(R.id.replayExampleVoice)
        recorderView = view.findViewById(R.id.recorderView)
        scoreBoardContainer = view.findViewById(R.id.scoreBoardContainer)
        scoreBoard = view.findViewById(R.id.scoreBoard)
        // data is already set here, because the base reads the arguments in onCreate.
        replayExampleVoice.bindData(data.audioPath, data.activityId, data.activityType)
        super.onViewCreated(view, savedInstanceState)
        // This must follow super.onViewCreated, since that call is what creates the recorder.
        // Moving it up would throw on the uninitialized recorder.
        recorderView.attachRecorder(recorder, getRecorderConfig())
    }

    override fun bindProcessTree(tree: ProcessTree) {
        val presentationProcess = MPPronounPracticePresentationProcess(data, this)
        val userAnswerProcess = MPPronounPracticeUserAnswerProcess(data, this)
        // Quiz segments have no result step: the answer is the first recording.
        val answer: Lazy<EpisodeHolder> = if (data.segmentType.isQuiz()) {
            tree.newChain(presentationProcess).append(userAnswerProcess)
            // The answer is built only when the stop listener reads it, so it holds every
            // recording made up to the stop.
            lazy(LazyThreadSafetyMode.NONE) { userAnswerProcess.buildAnswer() }
        } else {
            val resultProcess = MPPronounPracticeResultProcess(data, this)
            tree.newChain(presentationProcess).append(userAnswerProcess).append(resultProcess)
            // The three lists run in parallel, one entry per result in the same order. For
            // example, two recordings give two request ids, two audio URLs and two success flags.
            // generalScore is read from the result step at stop time.
            lazy(LazyThreadSafetyMode.NONE) {
                val results = userAnswerProcess.getResults()
                ScorePayload(
                    data.activityId,
                    data.activityType.value,
                    data.segmentType.value,
                    results.map { it.requestId },
                    results.map { it.buildQiniuAudioUrl() },
                    results.map { it.scoreSuccess },
                    resultProcess.generalScore
                )
            }
        }
        // The finish event goes first, then the answer built from the recordings made so far.
        tree.addStopListener {
            // The base's onDestroyView clears stop listeners before it stops the tree. A teardown
            // with no earlier stop therefore posts neither event.
            val processor = ProcessorHolder.lazyProcessor.value
            processor.post(FinishActivityEvent(data.finishActivityEventId))
            processor.post(UserAnswerEvent(answer.value))
        }
    }
}
