/*
 * Pairs a learning goal, which may be null, with a skip model, serving as the combining function
 * for an RxJava zip.
 */
package com.liulishuo.lingodarwin.roadmap

import com.liulishuo.lingodarwin.roadmap.model.SkipBasicModel
import com.liulishuo.lingodarwin.roadmap.model.UserLearningGoal

import rx.functions.Func2

private object GoalSkipZipper : Func2<UserLearningGoal, SkipBasicModel, Pair<UserLearningGoal?, SkipBasicModel>> {
    /**
     * Delegates to zipGoalAndSkip, so both paths build the same pair.
     */
    override fun call(goal: UserLearningGoal?, skipBasicModel: SkipBasicModel) = zipGoalAndSkip(goal, skipBasicModel)

    fun zipGoalAndSkip(goal: UserLearningGoal?, skipBasicModel: SkipBasicModel) = goal to skipBasicModel
}
