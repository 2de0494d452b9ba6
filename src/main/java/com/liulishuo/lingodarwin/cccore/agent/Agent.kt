package com.liulishuo.lingodarwin.cccore.agent

import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ActivityTipsChainAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.GuideAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.OverallFeedbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ReadQuestionAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResignAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ResultFeedbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.RollbackAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.ShowAgent
import com.liulishuo.lingodarwin.cccore.agent.chain.TeacherResponseAgent
import com.liulishuo.lingodarwin.cccore.answer.Answer

/**
 * The monitor of an AgentChain: told when each step's agent starts and when the step finishes
 * (onStepOne .. onStepEight in the order show, read question, result feedback, overall feedback,
 * teacher response, activity tips, resign, rollback; onFinish for the guide), and of each answer
 * (dispatchEvent when it is submitted, handleEvent with whether it is correct).
 */
abstract class Agent {

    open fun onStartGuide(guideAgent: GuideAgent) {}

    open fun onFinish() {}

    open fun onStartShow(showAgent: ShowAgent) {}

    open fun onStepOne() {}

    open fun onStartReadQuestion(readQuestionAgent: ReadQuestionAgent) {}

    open fun onStepTwo() {}

    open fun onStartAnswer(answerAgent: ChainAgent) {}

    open fun dispatchEvent(answer: Answer) {}

    open fun handleEvent(answer: Answer, isCorrect: Boolean) {}

    open fun onStartResultFeedback(resultFeedbackAgent: ResultFeedbackAgent<*>) {}

    open fun onStepThree() {}

    open fun onStartOverallFeedback(overallFeedbackAgent: OverallFeedbackAgent<*>) {}

    open fun onStepFour() {}

    open fun onStartTeacherResponse(teacherResponseAgent: TeacherResponseAgent) {}

    open fun onStepFive() {}

    open fun onStartActivityTips(activityTipsAgent: ActivityTipsChainAgent) {}

    open fun onStepSix() {}

    open fun onStartResign(resignAgent: ResignAgent) {}

    open fun onStepSeven() {}

    open fun onStartRollback(rollbackAgent: RollbackAgent) {}

    open fun onStepEight() {}
}
