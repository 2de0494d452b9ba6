/*
 * Runs one multiple-linkings activity. onViewCreated binds the layout views and gives the recorder
 * this activity's metadata. bindProcessTree then builds a chain on the process tree: a linking
 * step, a read-aloud answer step and, outside quizzes, a result step. The answer step is
 * registered under an id derived from activityId, and getAnswerRecord uses that id to fetch the
 * latest recording. When the tree stops, a lazily built answer payload is read from the finished
 * processes and posted together with a finish event. The views are lateinit, so recorderView must
 * be assigned in onViewCreated before bindProcessTree reads it.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.lingodarwin.center.util.toPx
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.logging.MultipleLinkingTag
import com.liulishuo.engzo.bell.business.model.activitydata.MultipleLinksData
import com.liulishuo.engzo.bell.business.model.answer.AnswerForQuiz
import com.liulishuo.engzo.bell.business.model.answer.ScorePayload
import com.liulishuo.engzo.bell.business.model.answer.EpisodeHolder
import com.liulishuo.engzo.bell.business.process.BaseProcess
import com.liulishuo.engzo.bell.business.process.activity.CommonReadUserAnswerSlice
import com.liulishuo.engzo.bell.business.process.activity.ReadUserAnswerActivity
import com.liulishuo.engzo.bell.business.process.activity.multiplelinkings.MultipleLinkingsProcess
import com.liulishuo.engzo.bell.business.process.activity.multiplelinkings.MultipleLKSResultProcess
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.buildQiniuAudioUrl
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.business.widget.SyllableLinkingView
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.engzo.bell.proto.bell_course.EpisodicActivitiesResponse
import com.liulishuo.lingodarwin.center.media.AssetPlayableSource
import kotlin.LazyThreadSafetyMode

class MultipleLinkingsFragment : BaseActivityFragment<MultipleLinksData>() {
    /**
     * These public views are assigned in onViewCreated; reading any of them before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recorderView: BellAIRecorderView

    lateinit var tipText: TextView

    lateinit var primaryText: TextView

    lateinit var primaryLinkingDecoration: SyllableLinkingView

    lateinit var primaryTextContainer: View

    private lateinit var errorTipText: TextView

    /**
     * Defaults to 0, and only 0 lets bindProcessTree put the return guide in front of the linking
     * step.
     */
    var index: Int = 0

    override fun getLayoutId() = R.layout.fragment_multiple_linkings

    override fun getRecorderConfig(): BaseLogger = MultipleLinkingTag

    override fun needsRecorder(): Boolean = true

    override fun needsPlayer(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recorderView = view.findViewById(R.id.recorderView)
        tipText = view.findViewById(R.id.tipText)
        primaryText = view.findViewById(R.id.primaryText)
        primaryLinkingDecoration = view.findViewById(R.id.primaryLinkingDecoration)
        primaryTextContainer = view.findViewById(R.id.primaryTextContainer)
        errorTipText = view.findViewById(R.id.errorTipText)

        // prepare
        recorder.setRecordMeta(RecordMeta(
                spokenText = data.spokenText,
                activityType = data.activityType,
                activityId = data.activityId,
                scorerUrl = data.scorerUrl,
                segmentType = data.segmentType,
                richText = data.richText
        ))

        // Runs after the record meta above is set, so the view is linked to a recorder that
        // already carries this activity's text, scorer URL and segment type, under the same logger
        // the answer process uses.
        recorderView.attachRecorder(recorder, getRecorderConfig())
    }

    override fun bindProcessTree(processTree: ProcessTree) {
        val linkingProcess = MultipleLinkingsProcess(data, this)
        val userAnswerProcessId = createAnswerProcessId()
        // The answer slice shares the fragment's player, recorder and recorderView, so the answer
        // step records through the recorder set up in onViewCreated.
        val userAnswerSlice = CommonReadUserAnswerSlice(player, recorder, recorderView, processTree)
        val userAnswerProcess = ReadUserAnswerActivity(
                userAnswerProcessId, userAnswerSlice, getRecorderConfig()
        )

        // Quiz segments skip the result step and report a single AnswerForQuiz built from the last
        // recording; other segments report every displayed result plus a general score.
        val isQuiz = isQuiz(data.segmentType)
        val userAnswer: Lazy<EpisodeHolder>
        if (isQuiz) {
            processTree
                    .newChain(linkingProcess)
                    .append(userAnswerProcess)
            // LazyThreadSafetyMode.NONE adds no locking. The block runs on the first read of
            // userAnswer.value, which happens in the stop listener, so currentResult is taken
            // after the answer process has run rather than at bind time.
            userAnswer = lazy(LazyThreadSafetyMode.NONE) {
                AnswerForQuiz(
                        activityId = data.activityId,
                        activityType = data.activityType.value,
                        segmentType = data.segmentType.value,
                        readScoreId = userAnswerProcess.currentResult.requestId,
                        audioUrl = buildQiniuAudioUrl(userAnswerProcess.currentResult),
                        scoreSuccess = userAnswerProcess.currentResult.scoreSuccess
                )
            }
        } else {
            val resultProcess = MultipleLKSResultProcess(data, this)

            // The return guide is added only for the first item when the trigger type is RETURN;
            // for example, index 1 with RETURN takes the plain chain below.
            if (index == 0 && data.triggerMeta?.trigger_type == EpisodicActivitiesResponse.TriggerMetaInfo.Type.RETURN) {
                processTree.newChain(object : BaseProcess() {
                    // Inline guide step: it shows the idle halo, shrinks the primary text to 18sp
                    // for the return message and slides it up. It ends itself when the asset audio
                    // finishes playing.
                    override val id = "MultipleLKS_Return_Guide"

                    override fun onProcessStart() {
                        halo?.run {
                            visibility = View.VISIBLE
                            state = BellHalo.HaloState.createIdleState()
                        }
                        primaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                        primaryText.setText(R.string.bell_multiple_linkings_return)
                        primaryText.showTransAni(0f, (-25).toPx())
                        player.playSingleMedia(
                                AssetPlayableSource("bell_multiplelinkings_return.aac"),
                                onFinished = { finish() }
                        )
                    }

                    // Restores the 40sp size before finishing, so the linking step that follows
                    // shows its text at the normal size.
                    override fun onFinish() {
                        primaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f)
                        super.onFinish()
                    }

                })
                        .append(linkingProcess)
                        .append(userAnswerProcess)
                        .append(resultProcess)
            } else {
                processTree.newChain(linkingProcess)
                        .append(userAnswerProcess)
                        .append(resultProcess)
            }

            userAnswer = lazy(LazyThreadSafetyMode.NONE) {

                // displayResults may hold several recordings. The three lists are mapped from it
                // in the same order, so index i in scoreIds, audioUrls and scoreSuccessList refers
                // to the same attempt, and generalScore is read from the result process at this
                // point.
                val allResults = userAnswerProcess.displayResults
                ScorePayload(
                        activityId = data.activityId,
                        activityType = data.activityType.value,
                        segmentType = data.segmentType.value,
                        scoreIds = allResults.map { it.requestId },
                        audioUrls = allResults.map { buildQiniuAudioUrl(it) },
                        scoreSuccessList = allResults.map { it.scoreSuccess },
                        generalScore = resultProcess.generalScore
                )
            }
        }

        // 最终添加一个结束会传递消息到上一个界面
        processTree.addStopListener {
            // The finish event is posted before the answer event, and reading userAnswer.value
            // here is what evaluates the lazy payload.
            ProcessorHolder.lazyProcessor.value.apply {
                post(FinishActivityEvent(data.finishActivityEventId))
                post(UserAnswerEvent(userAnswer.value))
            }
        }
    }

    /**
     * Registering the answer process and looking it up in getAnswerRecord both use this id, so the
     * two must keep matching; for example, activityId "a1" gives
     * "MultipleLKSUserAnswerProcess-a1".
     */
    private fun createAnswerProcessId(): String {
        return "MultipleLKSUserAnswerProcess-${data.activityId}"
    }

    fun getAnswerRecord(): RecordResult2 {
        // Looks the process up in the tree by id and casts it, relying on bindProcessTree having
        // registered a ReadUserAnswerActivity under that id.
        return (processTree.getProcess(createAnswerProcessId()) as ReadUserAnswerActivity).currentResult
    }

    fun linkProcesses() {
        val processTree: ProcessTree = processTree

        // Switches the tree from the result process back to the linking process, both named
        // through their buildProcessId for this activityId; only the non-quiz chain contains a
        // result process.
        val lingKPProcessId = MultipleLinkingsProcess.buildProcessId(data.activityId)
        processTree.switchProcess(
                arrayOf(MultipleLKSResultProcess.buildProcessId(data.activityId)),
                lingKPProcessId)
    }
}
