/*
 * Runs the syllable stress screen by binding its widgets in onViewCreated, showing the halo idle
 * and attaching the recorder view. bindProcessTree chains a stress process and a user answer
 * process, plus a result process outside quizzes. On stop it posts a finish event and then a
 * UserAnswerEvent whose payload is built lazily. practiceRecord and returnToPractice find the user
 * answer process by its string id, the first to read its first result and the second to switch
 * back to it.
 */
package com.liulishuo.engzo.bell.business.fragment

import com.liulishuo.engzo.bell.core.process.BaseProcess
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.common.ProcessorHolder
import com.liulishuo.engzo.bell.business.common.isQuiz
import com.liulishuo.engzo.bell.business.event.FinishActivityEvent
import com.liulishuo.engzo.bell.business.event.UserAnswerEvent
import com.liulishuo.engzo.bell.business.logging.SyllableStressActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.SyllableStressData
import com.liulishuo.engzo.bell.business.model.answer.ScorePayload
import com.liulishuo.engzo.bell.business.process.activity.syllablestress.SyllableStressProcess
import com.liulishuo.engzo.bell.business.process.activity.syllablestress.SyllableStressResultProcess
import com.liulishuo.engzo.bell.business.process.activity.syllablestress.SyllableStressUserAnswerProcess
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.buildQiniuAudioUrl
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.business.widget.BellHalo
import com.liulishuo.engzo.bell.business.widget.SyllableIndicatorView
import com.liulishuo.engzo.bell.business.widget.SyllableStressView
import com.liulishuo.engzo.bell.core.process.ProcessTree

class SyllableStressFragment : BaseActivityFragment<SyllableStressData>() {

  override fun getLayoutId(): Int = BellResources.Layout2.fragment_syllable_stress

  val isRecorderAutoStart: Boolean
    get() = true
  val isResultEnabled: Boolean
    get() = true

  /**
   * These views are assigned in onViewCreated, so reading one before then throws
   * UninitializedPropertyAccessException.
   */
  lateinit var recorderView: BellAIRecorderView
  lateinit var tipText: TextView
  lateinit var primaryText: TextView
  lateinit var secondaryText: TextView
  lateinit var tertiaryText: TextView
  lateinit var userSyllableStressView: SyllableStressView
  lateinit var referenceSyllableStressView: SyllableStressView
  lateinit var syllableIndicatorView: SyllableIndicatorView

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    recorderView = view.findViewById(BellResources.Id.bellAIRecorder)
    tipText = view.findViewById(BellResources.Id.tipText)
    primaryText = view.findViewById(BellResources.Id.primaryText)
    secondaryText = view.findViewById(BellResources.Id.secondaryText)
    tertiaryText = view.findViewById(BellResources.Id.tertiaryText)
    userSyllableStressView = view.findViewById(BellResources.Id.userSyllableStressView)
    referenceSyllableStressView = view.findViewById(BellResources.Id.referenceSyllableStressView)
    syllableIndicatorView = view.findViewById(BellResources.Id.syllableIndicatorView)

    // Runs before the recorder is attached, so the halo is visible and idle from the start.
    updateHalo()

    recorderView.attachRecorder(recorder, SyllableStressActivityTag)
  }

  override fun bindProcessTree(processTree: ProcessTree) {
    val stressProcess = SyllableStressProcess(data, this)

    val userAnswerProcess = SyllableStressUserAnswerProcess(data, this)

    // Quiz segments end after the user answer; other segments also show a result.
    val answer by if (data.segmentType.isQuiz()) {
      processTree.newChain(stressProcess)
          .append(userAnswerProcess)

      // In quizzes the user answer process builds the whole payload, but only when the stop
      // listener first reads answer.
      lazy(mode = LazyThreadSafetyMode.NONE) {
        userAnswerProcess.buildAnswer()
      }
    } else {
      val resultProcess = SyllableStressResultProcess(data, this)
      processTree.newChain(stressProcess)
          .append(userAnswerProcess)
          .append(resultProcess)
      lazy(mode = LazyThreadSafetyMode.NONE) {
        // The three lists are mapped from the same results in order, so index i describes one
        // recording in each; no results gives empty lists.
        val results = userAnswerProcess.getResults()
        ScorePayload(
          activityId = data.activityId,
          activityType = data.activityType.value,
          segmentType = data.segmentType.value,
          scoreIds = results.map { it.requestId },
          audioUrls = results.map { it.buildQiniuAudioUrl() },
          scoreSuccessList = results.map { it.scoreSuccess },
          generalScore = resultProcess.generalScore
        )
      }
    }

    processTree.addStopListener {
      val processor = ProcessorHolder.lazyProcessor.value
      processor.post(FinishActivityEvent(data.finishActivityEventId))
      // The finish event goes first, and reading answer here builds the lazy payload.
      processor.post(UserAnswerEvent(payload = answer))
    }
  }

  /**
   * halo is nullable, so when it is null both lines do nothing.
   */
  private fun updateHalo() {
    halo?.visibility = View.VISIBLE
    halo?.state = BellHalo.HaloState.createIdleState()
  }

  /**
   * The cast throws ClassCastException if the process under this id is not a
   * SyllableStressUserAnswerProcess.
   */
  val practiceRecord: RecordResult2
    get() = (processTree.getProcess<BaseProcess>("SyllableStressUserAnswerProcess") as SyllableStressUserAnswerProcess)
        .getFirstResult()

  /**
   * Logs first, then switches from the given process back to the user answer process by its
   * literal id.
   */
  fun returnToPractice(fromProcessId: String) {
    SyllableStressActivityTag.debug("will jump back to practice")
    processTree.switchProcess(fromProcessIds = arrayOf(fromProcessId),
        toProcessId = "SyllableStressUserAnswerProcess")
  }
}
