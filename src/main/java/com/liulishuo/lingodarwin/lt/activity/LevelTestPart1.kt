/*
 * Runs part 1 of the level test, which starts with five chances. Each presented answer model is
 * stored as a TestActivity scoring 100 or 0. Zero-score entries already in the list are deducted
 * from the chances up front, and isComplete turns true once no chances remain. On finish it either
 * submits a part-1-only performance or saves the entries and moves the listener on to part 2.
 */
package com.liulishuo.lingodarwin.lt.activity

import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.exercise.base.data.answerup.isCorrect
import com.liulishuo.lingodarwin.lt.model.LevelTestPerformance
import com.liulishuo.lingodarwin.lt.model.TestActivity

class LevelTestPart1(
        levelTest: LevelTest,
        levelTestDispatchListener: LevelTestDispatchListener)
    : LevelTestBase(levelTest, levelTestDispatchListener) {

    private var restChances: Int = initialChances

    companion object {
        private var initialChances = 5
    }

    init {
        // Starting with 2 zero-score entries already stored leaves 5 - 2 = 3 chances.
        restChances = initialChances - levelTest.testActivityList.filter { it.score == 0 }.size
    }

    override fun isComplete(): Boolean = restChances <= 0

    override fun finish() {
        super.finish()

        val part = LevelTestPerformance.Part()
        part.part = 1
        part.score = levelTest.testActivityList.getPart1Score().toFloat()
        if (restChances <= 0) {
            // 进行不下去，直接结束
            val performance = LevelTestPerformance()
            performance.resourceId = levelTest.id
            performance.parts = arrayListOf(part)
            // The entries are copied into a new list, so the performance does not hold the live
            // list.
            performance.testActivities = ArrayList<TestActivity>().apply { addAll(levelTest.testActivityList.toList()) }
            performance.result = 6
            // Applies the same 0.45 part-1 weight as part 2: a part score of 84 gives 37.8,
            // truncated to 37.
            performance.score = (part.score * 0.45f).toInt()
            levelTestDispatchListener.submitPerformance(performance)
        } else {
            // 进入part2
            levelTestDispatchListener.saveTestActivities(levelTest.testActivityList)
            levelTestDispatchListener.showPart2()
            levelTestDispatchListener.showTestActivities(levelTest.testActivityList)
        }
    }

    override fun onAnswersPresented(answers: List<Any>) {
        super.onAnswersPresented(answers)
        // Only a single-answer presentation can cost a chance; batches of several answers are
        // stored but never decrement it.
        if (answers.size == 1) {
            val firstAnswer = answers.first()
            if (firstAnswer is AnswerModel && !firstAnswer.isCorrect()) {
                restChances--
            }
        }

        levelTest.testActivityList.addAll(answers.mapNotNull { it as? AnswerModel }
                .map {
                    TestActivity().apply { score = if (it.isCorrect()) 100 else 0 }
                })
    }

}
