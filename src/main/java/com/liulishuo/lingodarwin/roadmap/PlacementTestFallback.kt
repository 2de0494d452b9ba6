/*
 * Recovers from any error by returning a newly built default PlacementTestModel, ignoring the
 * Throwable itself.
 */
package com.liulishuo.lingodarwin.roadmap

import com.liulishuo.lingodarwin.roadmap.model.PlacementTestModel

import rx.functions.Func1

private object PlacementTestFallback : Func1<Throwable, PlacementTestModel> {
    override fun call(e: Throwable?) = placementTestFallback(e)

    fun placementTestFallback(e: Throwable?) = PlacementTestModel()
}
