/*
 * Combines a level test result and a list of milestone classmates into one Pair, serving as the
 * combining function for an RxJava zip.
 */
package com.liulishuo.lingodarwin.roadmap

import com.liulishuo.lingodarwin.roadmap.model.LevelTestResultModel
import com.liulishuo.lingodarwin.roadmap.model.MilestoneClassmate

import rx.functions.Func2

private object LevelTestMilestoneZipper : Func2<LevelTestResultModel, List<MilestoneClassmate>, Pair<LevelTestResultModel?, List<MilestoneClassmate>?>> {
    override fun call(
        levelTestResultModel: LevelTestResultModel?,
        milestoneClassmates: List<MilestoneClassmate>?
    ) = zipTestResultWithClassmates(levelTestResultModel, milestoneClassmates)

    /**
     * Either argument may be null; both go into the pair as given, with the test result first and
     * the classmates second.
     */
    fun zipTestResultWithClassmates(
        levelTestResultModel: LevelTestResultModel?,
        milestoneClassmates: List<MilestoneClassmate>?
    ) = levelTestResultModel to milestoneClassmates
}
