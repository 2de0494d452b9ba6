/*
 * Shared base for both level-test parts. It runs the activity list through the base dispatcher and
 * tags each presented answer with the current activity's type. It tells the listener when the test
 * finishes, and turns a part's recorded scores into a score and a grade.
 */
package com.liulishuo.lingodarwin.lt.activity

import com.liulishuo.lingodarwin.dispatch.BaseDispatcher
import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.lt.model.TestActivity
import com.liulishuo.lingodarwin.lt.utli.ScoreTable

abstract class LevelTestBase(
        val levelTest: LevelTest,
        val levelTestDispatchListener: LevelTestDispatchListener) :
        BaseDispatcher(levelTest.activityList, levelTestDispatchListener) {

    companion object {
        private var INVALID = -1
        private val FAIL = 0
        private var PASS = 2
        private var GOOD = 3
        private var EXCELLENT = 4
        val excellent: Int
            get() = EXCELLENT
    }

    override fun onAnswersPresented(answers: List<Any>) {
        for (answer in answers) {
            if (answer is AnswerModel) {
                // mIndex picks the activity whose type is copied onto each answer model; items
                // that are not answer models are left untouched.
                answer.activityType = levelTest.activityList[mIndex].activityType
            }
        }
        super.onAnswersPresented(answers)
    }

    override fun finish() {
        super.finish()
        levelTestDispatchListener.onLevelTestFinished()
    }

    /**
     * Each entry is worth 4 points and a zero score cancels them: 25 entries with one zero give
     * 100 - 4 = 96.
     */
    protected fun ArrayList<TestActivity>.getPart1Score(): Int =
            size * 4 - this.filter { it.score == 0 }.size * 4

    protected fun ArrayList<TestActivity>.getPart1Result(): Int {
        val score = getPart1Score()
        return when {
            // With 25 entries, 96 allows one wrong answer, 92 two and 84 four.
            score >= 96 -> EXCELLENT
            score >= 92 -> GOOD
            score >= 84 -> PASS
            else -> FAIL
        }
    }

    /**
     * Sums the ScoreTable value of each raw score as a percentage of 5 per entry; an empty list
     * gives NaN, which getPart2Result reports as INVALID.
     */
    protected fun ArrayList<TestActivity>.getPart2Score(): Float {
        var totalScore = 0f
        for (testActivity in this) {
            totalScore += ScoreTable.getInstance().getScore(testActivity.score).toFloat()
        }
        return totalScore / (size * 5) * 100
    }

    protected fun ArrayList<TestActivity>.getPart2Result(): Int {
        val score = getPart2Score()
        return when {
            score >= 90 -> EXCELLENT
            // GOOD needs strictly more than 85, unlike the inclusive bounds around it.
            score > 85 -> GOOD
            score >= 80 -> PASS
            score >= 0 -> FAIL
            else -> INVALID
        }
    }
}
