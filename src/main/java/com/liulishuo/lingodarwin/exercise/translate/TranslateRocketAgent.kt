/*
 * Gives the rocket dialog canned answers, so the exercise can finish without typing or scoring.
 * The default answer is marked correct with score 9 and leaves every detail field null. The
 * alternate answer is marked incorrect with score 5. It carries a sample corrected text, one
 * grammar entry with two correction spans, and one word pair. Both are TranslateProcessedAnswer
 * values, so TranslatePrepareAgent judges them by their correct flag just as it judges scored
 * input.
 */
package com.liulishuo.lingodarwin.exercise.translate

import android.app.Activity
import com.liulishuo.lingodarwin.exercise.base.agent.SemiAutoRocketDialogAgent
import com.liulishuo.lingodarwin.exercise.translate.score.CorrectionSpan
import com.liulishuo.lingodarwin.exercise.translate.score.End
import com.liulishuo.lingodarwin.exercise.translate.score.ErrorInfo
import com.liulishuo.lingodarwin.exercise.translate.score.Grammar
import com.liulishuo.lingodarwin.exercise.translate.score.Start
import com.liulishuo.lingodarwin.exercise.translate.score.TranslateScoreResult
import com.liulishuo.lingodarwin.exercise.translate.score.WordPair

class TranslateRocketAgent(activity: Activity) : SemiAutoRocketDialogAgent(activity) {

    override val name = "translate.rocket"

    /**
     * With correct set to true, TranslatePrepareAgent turns this answer into AnswerResult.Correct.
     */
    override fun getDefaultAnswer() =
            TranslateProcessedAnswer("This is a rocket answer,please ignore.", TranslateScoreResult(
                    true,
                    null,
                    null,
                    null,
                    9
            ))

    /**
     * With correct set to false, this becomes AnswerResult.Incorrect.
     */
    override fun getAlternateAnswer() =
            TranslateProcessedAnswer("This is a rocket answer,please ignore",
                    TranslateScoreResult(
                            false,
                            "This is a rocket answer,please ignore",
                            listOf(
                                    Grammar(ErrorInfo(
                                            listOf(
                                                    CorrectionSpan(End(7, 0, 0), Start(5, 0, 0)),
                                                    CorrectionSpan(End(16, 0, 0), Start(10, 0, 0))),
                                            listOf("is", "rocket"),
                                            "主谓一致",
                                            "主谓一致",
                                            "只有元音发音开头的单词前，不定冠词用 an，其余情况用 a"))
                            ),
                            listOf(WordPair("休息", "rest")),
                            5))

    /**
     * The rocket's start hook is empty because this agent has nothing to reset.
     */
    override fun onRocketStart() {}

}
