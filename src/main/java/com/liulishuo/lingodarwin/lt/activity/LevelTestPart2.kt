/*
 * Runs part 2 of the level test, storing each answer's oral-reading or sentence-repetition score
 * and stopping early when results are poor. On finish it merges the part-1 entries passed in with
 * the part-2 entries into one performance. That performance holds both part scores, a total
 * weighted 45/55, and a result of 10 only when both parts grade EXCELLENT, otherwise 6.
 */
package com.liulishuo.lingodarwin.lt.activity

import com.liulishuo.lingodarwin.exercise.base.data.answerup.AnswerModel
import com.liulishuo.lingodarwin.lt.model.LevelTestPerformance
import com.liulishuo.lingodarwin.lt.model.TestActivity

class LevelTestPart2(
        levelTest: LevelTest,
        private val part1TestActivities: ArrayList<TestActivity>,
        levelTestDispatchListener: LevelTestDispatchListener)
    : LevelTestBase(levelTest, levelTestDispatchListener) {

    override fun onAnswersPresented(answers: List<Any>) {
        super.onAnswersPresented(answers)
        levelTest.testActivityList.addAll(answers.mapNotNull { it as? AnswerModel }
                .map {
                    val activityId = it.activityId
                    // Oral reading takes precedence when both are present; an answer with neither
                    // is stored as 0.
                    val score: Int = when {
                        it.oralReading != null -> it.oralReading.score.toInt()
                        it.sentenceRepetition != null -> it.sentenceRepetition.score.toInt()
                        else -> 0
                    }
                    TestActivity().apply { this.activityId = activityId;this.score = score }
                })
    }

    /**
     * The early stop waits for at least five entries, then ends the part while the part-2 score
     * stays below 12 on its 0–100 scale.
     */
    override fun isComplete(): Boolean = levelTest.testActivityList.size >= 5 && levelTest.testActivityList.getPart2Score() < 12

    override fun finish() {
        super.finish()
        val performance = LevelTestPerformance()
        performance.resourceId = levelTest.id
        performance.parts = ArrayList()
        performance.testActivities = ArrayList<TestActivity>()

        val part1 = LevelTestPerformance.Part()
        part1.part = 1
        part1.score = part1TestActivities.getPart1Score().toFloat()
        val part1Result = part1TestActivities.getPart1Result()
        performance.parts.add(part1)
        performance.testActivities.addAll(part1TestActivities)

        val part2 = LevelTestPerformance.Part()
        part2.part = 2
        part2.score = levelTest.testActivityList.getPart2Score()
        val part2Result = levelTest.testActivityList.getPart2Result()
        performance.parts.add(part2)
        performance.testActivities.addAll(levelTest.testActivityList)

        // Part 1 at 96 and part 2 at 90 give 43.2 + 49.5 = 92.7, truncated to 92.
        performance.score = (part1.score * 0.45f + part2.score * 0.55f).toInt()
        performance.result = if (part1Result == LevelTestBase.excellent && part2Result == LevelTestBase.excellent) 10 else 6
        levelTestDispatchListener.submitPerformance(performance)
    }
}
