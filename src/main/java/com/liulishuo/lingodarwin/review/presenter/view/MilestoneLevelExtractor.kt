/*
 * Maps a CurrentMilestone to its level. Being a Func1, it can be handed straight to
 * Observable.map, as ReviewListPresenter does with the milestone request.
 */
package com.liulishuo.lingodarwin.review.presenter.view

import com.liulishuo.lingodarwin.review.model.CurrentMilestone
import rx.functions.Func1

object MilestoneLevelExtractor : Func1<CurrentMilestone, Int> {
    override fun call(currentMilestone: CurrentMilestone): Int = MilestoneLevelExtractor.extractLevel(currentMilestone)

    fun extractLevel(currentMilestone: CurrentMilestone): Int {
        return currentMilestone.level
    }
}
