/*
 * Runs the syllable practice screen by chaining a practice process and a read-user-answer activity
 * on the process tree, plus a result process outside quizzes. When the tree stops, the shared
 * processor gets a finish event and then a user answer event. That answer event is built lazily,
 * so the recordings and score are read at stop time. onViewCreated gives the recorder its
 * metadata, attaches the recorder view and subscribes to its prepare callback, and onDestroyView
 * removes that subscription again.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.engzo.bell.core.process.BaseProcess
import com.liulishuo.lingodarwin.center.util.toPx
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.logging.SyllablePracticeActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.SyllablePracticeData
import com.liulishuo.engzo.bell.business.model.answer.AnswerForQuiz
import com.liulishuo.engzo.bell.business.model.answer.ScorePayload
import com.liulishuo.engzo.bell.business.process.activity.CommonReadUserAnswerSlice
import com.liulishuo.engzo.bell.business.process.activity.ReadUserAnswerActivity
import com.liulishuo.engzo.bell.business.process.activity.syllablepractice.SyllablePracticeProcess
import com.liulishuo.engzo.bell.business.process.activity.syllablepractice.SyllablePracticeResultProcess
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.buildQiniuAudioUrl
import com.liulishuo.engzo.bell.business.recorder.listen
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.recorder.base.RecordListener

class SyllablePracticeFragment : BaseActivityFragment<SyllablePracticeData>() {

  companion object {
    /**
     * The same id registers the activity in bindProcessTree and finds it again in practiceRecord,
     * so both uses must stay equal.
     */
    private const val PROCESS_SYLLABLE_PRACTICE = "SYLLABLE_PRACTICE_PROCESS"
  }

  override fun bindProcessTree(processTree: ProcessTree) {
    val practiceProcess = SyllablePracticeProcess(data, this)
    // The slice takes the recorder view through view!!, so this only works once the fragment's
    // view exists; otherwise it throws.
    val practiceActivity = ReadUserAnswerActivity(
      PROCESS_SYLLABLE_PRACTICE,
      CommonReadUserAnswerSlice(
        player as MediaPlayer2,
        recorder,
        view!!.findViewById(BellResources.Id.viewBellAIRecorder),
        processTree
      ),
      SyllablePracticeActivityTag
    )
    // Quiz segments end after the practice; other segments also show a result.
    val userAnswer by if (data.segmentType.isQuiz()) {
      processTree.newChain(practiceProcess)
          .append(practiceActivity)

      // With NONE there is no locking, and nothing is built until userAnswer is first read in the
      // stop listener, so the payload reflects the activity's result at that moment.
      lazy(mode = LazyThreadSafetyMode.NONE) {
        // A quiz payload carries only the single current result: its request id, the audio URL
        // built from it, and its score flag.
        practiceActivity.currentResult.let {
          UserAnswerEvent(
            payload = AnswerForQuiz(
              activityId = data.activityId,
              activityType = data.activityType.value,
              segmentType = data.segmentType.value,
              readScoreId = it.requestId,
              audioUrl = it.buildQiniuAudioUrl(),
              scoreSuccess = it.scoreSuccess
            )
          )
        }
      }
    } else {
      // Kept in a local so the lazy payload can read generalScore after the result process has
      // run.
      val resultProcess = SyllablePracticeResultProcess(data, this)
      processTree.newChain(practiceProcess)
          .append(practiceActivity)
          .append(resultProcess)
      lazy(mode = LazyThreadSafetyMode.NONE) {
        // Each list below is mapped from the same results in order, so index i of scoreIds,
        // audioUrls and scoreSuccessList describes the same recording; no results gives three
        // empty lists.
        val results = practiceActivity.displayResults
        UserAnswerEvent(
          payload = ScorePayload(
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

    // The finish event is posted before the answer, and reading userAnswer here is what builds the
    // lazy payload.
    processTree.addStopListener {
      val processor = ProcessorHolder.lazyProcessor.value
      processor.post(FinishActivityEvent(data.finishActivityEventId))
      processor.post(userAnswer)
    }
  }

  /**
   * Stays null until onViewCreated, so onDestroyView only removes a listener that was registered.
   */
  private var recorderSubscription: RecordListener<RecordMeta, RecordResult2>? = null

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The metadata comes from the activity data, so each recording is tied to this activity,
    // lesson, spoken text and scorer URL.
    recorder.setRecordMeta(
      RecordMeta(
        spokenText = data.spokenText,
        activityType = data.activityType,
        activityId = data.activityId,
        scorerUrl = data.scorerUrl,
        segmentType = data.segmentType,
        lessonId = data.lessonId
      )
    )
    recorderView.attachRecorder(recorder, SyllablePracticeActivityTag)
    // The subscription is kept so onDestroyView can release it; on each start of recording the tip
    // text changes and slides up 5dp.
    recorderSubscription = recorder.listen(onPrepare = {
      view.findViewById<TextView>(BellResources.Id.viewFeedBackTip)
          .text = getString(BellResources.BellStrings.bell_syllable_practice_recoding_tip)
      view.findViewById<TextView>(BellResources.Id.viewFeedBackTip)
          .showTransAni(0f, (-5).toPx())
    })
  }

  val isRecorderAutoStart: Boolean
    get() = true
  val isResultEnabled: Boolean
    get() = true
  override fun getLayoutId(): Int = BellResources.Layout2.fragment_syllable_practice
  /**
   * Returns the logging tag object, which getRecorderConfig passes on typed as BaseLogger.
   */
  val presenterFactory: SyllablePracticeActivityTag
    get() = SyllablePracticeActivityTag
  override fun getRecorderConfig(): BaseLogger = presenterFactory

  override fun needsPlayer(): Boolean = true

  override fun needsRecorder(): Boolean = true

  /**
   * Looks the view up again on each access and throws if the fragment has no view.
   */
  val recorderView: BellAIRecorderView
    get() = view!!.findViewById(BellResources.Id.viewBellAIRecorder)

  /**
   * Finds the process by the shared id and casts it, so it throws ClassCastException if another
   * process type is registered under that id.
   */
  val practiceRecord: RecordResult2
    get() = (processTree.getProcess<BaseProcess>(PROCESS_SYLLABLE_PRACTICE) as ReadUserAnswerActivity)
        .currentResult

  override fun onDestroyView() {
    // The listener is removed before super so it is released while the fragment's view still
    // exists.
    recorderSubscription?.let { removeRecorderListener(it) }
    super.onDestroyView()
  }

  /**
   * Process ids are plain strings here and must match the ids those processes register under.
   */
  fun jumpToPresentation() {
    processTree.switchProcess(fromProcessIds = arrayOf("SyllablePracticeResultProcess"),
        toProcessId = "SyllablePracticePresentationProcess")
  }
}
