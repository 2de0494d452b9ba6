/*
 * Runs a word pronunciation activity as a chain of processes: a presentation step, a recording
 * step that scores the learner's reading, and, outside quizzes, a result step. When the process
 * tree stops, it posts a finish event and then an answer event built lazily from the recording
 * step's results. View setup wires the recorder view and example audio, sets the recording
 * metadata, and keeps a recorder listener that is removed when the view is destroyed.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.engzo.bell.core.process.BaseProcess
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.logging.WordPronounActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.WordPronounData
import com.liulishuo.engzo.bell.business.model.answer.AnswerForQuiz
import com.liulishuo.engzo.bell.business.model.answer.ScorePayload
import com.liulishuo.engzo.bell.business.process.activity.CommonReadUserAnswerSlice
import com.liulishuo.engzo.bell.business.process.activity.ReadUserAnswerActivity
import com.liulishuo.engzo.bell.business.process.activity.wordpronoun.WordPronounPresentation
import com.liulishuo.engzo.bell.business.process.activity.wordpronoun.WordPronounResultProcess
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.buildQiniuAudioUrl
import com.liulishuo.engzo.bell.business.recorder.listen
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.business.widget.BellReplayExampleVoiceView
import com.liulishuo.engzo.bell.core.process.ProcessCenter
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.recorder.base.RecordListener
import com.liulishuo.engzo.bell.business.logging.BaseLogger

class WordPronounFragment : BaseActivityFragment<WordPronounData>() {
    override fun getRecorderConfig(): BaseLogger = logger

    override fun getLayoutId(): Int = R.layout.fragment_word_pronoun

    lateinit var replayExampleVoice: BellReplayExampleVoiceView
    lateinit var tvTitle: TextView
    lateinit var tvWord: TextView
    lateinit var tvPhonetic: TextView
    lateinit var bellAiRecorder: BellAIRecorderView
    /**
     * Needs bellAiRecorder and replayExampleVoice to be assigned already, because the recording
     * slice receives them directly; if the player is not a MediaPlayer2, the cast throws
     * ClassCastException.
     */
    override fun bindProcessTree(processTree: ProcessTree) {
        val presentationActivity = WordPronounPresentation(data, this)
        val commonUserAnswerSlice = CommonReadUserAnswerSlice(
            player as MediaPlayer2,
            recorder,
            bellAiRecorder,
            processTree,
            replayExampleVoice
        )
        // getUserAnswerRecord and jumpToUserAnswer look the process up by this id, so all three
        // strings must stay equal.
        val userAnswerProcess = ReadUserAnswerActivity(
            "WordPronounUserAnswer",
            commonUserAnswerSlice,
            logger,
            true
        )
        // Quizzes stop after the recording step and report one answer; other segments add the
        // result step and report every displayed attempt together with the overall score.
        val resultEvent = if (isQuiz(data.segmentType)) {
            processTree.newChain(presentationActivity).append(userAnswerProcess)

            // Lazy, so the answer is read only when the stop listener asks for it, after the
            // recording step has run; NONE skips locking, so it must be read on a single thread.
            lazy(LazyThreadSafetyMode.NONE) {
                val userAnswer = userAnswerProcess.currentResult
                UserAnswerEvent(
                    AnswerForQuiz(
                        data.activityId,
                        data.activityType.value,
                        data.segmentType.value,
                        userAnswer.requestId,
                        userAnswer.buildQiniuAudioUrl(),
                        userAnswer.scoreSuccess
                    )
                )
            }
        } else {
            val resultSlice = WordPronounResultProcess(data, this)
            processTree.newChain(presentationActivity).append(userAnswerProcess).append(resultSlice)

            lazy(LazyThreadSafetyMode.NONE) {
                // Each attempt adds one entry to each of the three parallel lists, so two attempts
                // give two request ids, two audio URLs and two score flags in matching order.
                val userAnswers = userAnswerProcess.displayResults
                val payload = ScorePayload(
                    data.activityId,
                    data.activityType.value,
                    data.segmentType.value,
                    userAnswers.map { it.requestId },
                    userAnswers.map { it.buildQiniuAudioUrl() },
                    userAnswers.map { it.scoreSuccess },
                    resultSlice.generalScore
                )

                UserAnswerEvent(payload)
            }
        }
        // The finish event is posted before the answer event, and reading resultEvent here builds
        // the payload from the results at stop time.
        processTree.addStopListener {
            val processor: ProcessCenter = ProcessorHolder.lazyProcessor.value
            logger.debug("finish word pronoun")
            with(processor) {
                post(FinishActivityEvent(data.finishActivityEventId))
                post(resultEvent.value)
            }
        }
    }

    override fun needsRecorder(): Boolean {
        return true
    }

    override fun needsPlayer(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        logger.debug("onViewCreated")
        // Views are assigned before initRecorder, which uses bellAiRecorder and tvTitle; in the
        // reverse order, the uninitialized lateinit properties would throw.
        assignViews(view)
        initRecorder()
    }

    private fun assignViews(view: View) = with(view) {
        logger.debug("assignView")
        tvTitle = findViewById(R.id.tv_title)
        tvWord = findViewById(R.id.tv_word)
        tvPhonetic = findViewById(R.id.tv_phonetic)
        bellAiRecorder = findViewById(R.id.view_bell_ai_recorder)
        replayExampleVoice = findViewById(R.id.replay_example_voice)
        replayExampleVoice.bindData(
            data.audioPath,
            data.activityId,
            data.activityType
        )
    }

    private var recorderListener: RecordListener<RecordMeta, RecordResult2>? = null
    private fun initRecorder() {
        logger.debug("initRecorder")
        bellAiRecorder.attachRecorder(recorder, logger)
        // The returned listener is kept so onDestroyView can detach it from this view's recorder;
        // hiding the title on record start frees the screen while recording.
        recorderListener = recorder.listen(onPrepare = {
            tvTitle.visibility = View.INVISIBLE
        })

        // Hands the spoken text, scorer URL and identifiers from the activity data to the recorder
        // for the recording that follows.
        recorder.setRecordMeta(
            RecordMeta(
                data.spokenText,
                data.activityType,
                data.activityId,
                data.scorerUrl,
                segmentType = data.segmentType,
                lessonId = data.lessonId,
                audioId = data.audioId,
                richText = data.richText
            )
        )
    }

    fun getUserAnswerRecord(): RecordResult2 {
        // Throws ClassCastException if the process under this id is not a ReadUserAnswerActivity.
        val userAnswerProcess =
            processTree.getProcess<BaseProcess>("WordPronounUserAnswer") as ReadUserAnswerActivity
        return userAnswerProcess.currentResult
    }

    fun jumpToUserAnswer(fromId: String) {
        logger.debug("jump from $fromId to UserAnswer process")
        // Switches from the process with the given id to the recording step.
        processTree.switchProcess(
            arrayOf(fromId),
            "WordPronounUserAnswer"
        )
    }

    override fun onDestroyView() {
        logger.debug("onDestroyView")
        // The listener is null if the view was destroyed before initRecorder ran, in which case
        // only a log line is written.
        recorderListener?.let {
            logger.debug("onDestroyView and remove")
            removeRecorderListener(it)
        } ?: logger.debug("onDestroyView and not init")

        super.onDestroyView()
    }

    companion object {
    }

    /**
     * A getter, so every use reads WordPronounActivityTag afresh.
     */
    private val logger get() = WordPronounActivityTag
}
