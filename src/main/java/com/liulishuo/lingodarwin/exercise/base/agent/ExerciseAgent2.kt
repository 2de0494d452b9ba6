/*
 * Monitors the stages of an agent chain for one activity: every start and step callback logs a
 * debug line, and a few also report events. The show start, each handled answer and the resign
 * finish send UMS events through a ToggleBuilder. Answer start and end and rollback start are
 * passed to the optional listener as activity events keyed by activityId. isTimeOut is the only
 * state: handleEvent records it from the answer and onStepSeven reads it, so the end_scene event
 * reflects the last answer handled before the resign stage finishes.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import com.liulishuo.lingodarwin.cccore.answer.Answer
import com.liulishuo.lingodarwin.cccore.agent.Agent
import com.liulishuo.lingodarwin.cccore.agent.chain.ActivityTipsChainAgent as ActivityTipsAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent as AnswerAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.GuideAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.OverallFeedbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ReadQuestionAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResignAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.TeacherResponseAgent
import com.liulishuo.lingodarwin.cccore.builder.ToggleBuilder
import com.liulishuo.lingodarwin.cccore.builder.UmsEventListener
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.ActivityEventFactory
import com.liulishuo.lingodarwin.exercise.base.EventListener2
import com.liulishuo.lingodarwin.exercise.base.data.proto.ActivityType
import com.liulishuo.lingodarwin.exercise.base.entity.PlaybackResult

/**
 * listener may be null, and each of its three uses is a safe call, so without it only logging and
 * UMS events happen.
 */
class ExerciseAgent2(
    private val activityId: String,
    private val activityType: Int,
    private val listener: EventListener2?
) : Agent() {

    override fun onFinish() {
        ExerciseLogger.debug("DarwinAgentChainMonitor", "onFinishGuide")
    }

    override fun onStartShow(showAgent: ShowAgent) {
        ExerciseLogger.debug("DarwinAgentChainMonitor", "onStartShow")
        // Sends a show_scene UMS event each time the show stage starts, building it with setFirst
        // and setSecond before send, like the other UMS events in this class.
        UmsEventListener.newBuilder<ToggleBuilder>("show_scene").attach(ToggleBuilder()).setFirst().setSecond().builder.send()
    }

    /**
     * The log label treats this step as the end of the show stage. Nothing is sent here.
     */
    override fun onStepOne() {
        ExerciseLogger.debug("DarwinAgentChainMonitor", "onFinishShow")

    }

    override fun onStartReadQuestion(readQuestionAgent: ReadQuestionAgent) {
        ExerciseLogger.debug(
            "DarwinAgentChainMonitor", "onStartReadQuestion" +
                ":" +
                "readQuestionAgent:$readQuestionAgent"
        )
    }

    override fun onStepTwo() {
        ExerciseLogger.debug("DarwinAgentChainMonitor", "onFinishReadQuestion")
    }

    /**
     * The begin-answer event goes to the listener only when shouldReportAnswer passes. For
     * example, a ROLE_PLAY activity never emits it.
     */
    override fun onStartAnswer(answerAgent: AnswerAgent) {
        ExerciseLogger.debug("DarwinAgentChainMonitor", "onStartAnswer")
        if (shouldReportAnswer()) {
            listener?.onCCEvent(ActivityEventFactory.beginAnswerEvent(activityId))
        }
    }

    /**
     * Uses the same activity-type check as onStartAnswer. activityType is a val, so a begin event
     * and its end event are either both sent or both skipped.
     */
    override fun dispatchEvent(answer: Answer) {
        ExerciseLogger.debug("DarwinAgentChainMonitor", "onFinishAnswer")
        if (shouldReportAnswer()) {
            listener?.onCCEvent(ActivityEventFactory.endAnswerEvent(activityId))
        }
    }

    /**
     * Written by handleEvent and read by onStepSeven. It stays false until an answer arrives, so a
     * resign that finishes first reports end_type 0. Each later answer overwrites it, so only the
     * last one counts.
     */
    private var isTimeOut = false

    override fun handleEvent(answer: Answer, isCorrect: Boolean) {
        // Playback reports send the overall score instead of the correctness flag. Otherwise
        // isCorrect = false gives {"answer_correct": "false"}.
        val map: Map<String, String> = if (answer is PlaybackResult.Report) {
            mapOf("score" to answer.report.overall.toString())
        } else {
            mapOf("answer_correct" to isCorrect.toString())
        }
        // Keeps the timeout flag for the end_scene event, which is sent later in onStepSeven.
        isTimeOut = answer.isTimeOut
        UmsEventListener.newBuilder<ToggleBuilder>("answer").withParams(map).attach(ToggleBuilder()).setFirst().setSecond().builder.send()
    }

    override fun onStartResultFeedback(resultFeedbackAgent: ResultFeedbackAgent<*>) {
        ExerciseLogger.debug("DarwinAgentChainMonitor", "onStartResultFeedback")
    }

    override fun onStepThree() {
        ExerciseLogger.debug("DarwinAgentChainMonitor", "onFinishResultFeedback")
    }

    override fun onStartOverallFeedback(overallFeedbackAgent: OverallFeedbackAgent<*>) {
        ExerciseLogger.debug("DarwinAgentChainMonitor", "onStartOverallFeedback")
    }

    override fun onStepFour() {
        ExerciseLogger.debug("DarwinAgentChainMonitor", "onFinishOverallFeedback")
    }

    override fun onStartTeacherResponse(teacherResponseAgent: TeacherResponseAgent) {
        ExerciseLogger.debug("DarwinAgentChainMonitor", "onStartTeacherResponse")
    }

    override fun onStepFive() {
        ExerciseLogger.debug("DarwinAgentChainMonitor", "onFinishTeacherResponse")
    }

    override fun onStartActivityTips(activityTipsAgent: ActivityTipsAgent) {
        ExerciseLogger.debug("DarwinAgentChainMonitor", "onStartActivityTips")
    }

    override fun onStepSix() {
        ExerciseLogger.debug("DarwinAgentChainMonitor", "onFinishActivityTips")
    }

    override fun onStartResign(resignAgent: ResignAgent) {
        ExerciseLogger.debug("DarwinAgentChainMonitor", "onStartResign")

    }

    /**
     * Closes the scene. For example, if the last handled answer had isTimeOut set, this sends
     * {"end_type": "1"}, and otherwise "0".
     */
    override fun onStepSeven() {
        ExerciseLogger.debug("DarwinAgentChainMonitor", "onFinishResign")
        UmsEventListener.newBuilder<ToggleBuilder>("end_scene")
            .withParams(mapOf("end_type" to if (isTimeOut) "1" else "0"))
            .attach(ToggleBuilder())
            .setFirst().setSecond().builder.send()
    }

    /**
     * Each rollback start sends a retry event to the listener, without the activity-type check
     * used for the answer events.
     */
    override fun onStartRollback(rollbackAgent: RollbackAgent) {
        ExerciseLogger.debug("DarwinAgentChainMonitor", "onStartRollback")
        listener?.onCCEvent(ActivityEventFactory.retryEvent(activityId))
    }

    override fun onStepEight() {
        ExerciseLogger.debug("DarwinAgentChainMonitor", "onFinishRollback")
    }

    override fun onStartGuide(guideAgent: GuideAgent) {
        ExerciseLogger.debug("DarwinAgentChainMonitor", "onStartGuide")
    }

    // Multi-choice 6/6A and role play activities do not report answer start/end events.
    private fun shouldReportAnswer(): Boolean {
        return activityType != ActivityType.Enum.MULTI_CHOICE_QUESTION_6.value
            && activityType != ActivityType.Enum.MULTI_CHOICE_QUESTION_6A.value
            && activityType != ActivityType.Enum.ROLE_PLAY.value
    }
}
