package com.liulishuo.lingodarwin.center.dwtask

import rx.Single

/**
 * A step of a flow (e.g. a settings flow: fetch, bind, remind), run by [execute] with an input and
 * giving one result. Steps join into one: [pipe] hands this step's result to the next as its
 * input; [andThen] runs the next, with no input ([Unit]), once this one has succeeded. A failed
 * step ends the joined flow with its error.
 */
abstract class DwTask<IN, OUT> {
    abstract fun execute(input: IN): Single<OUT>

    fun <R> pipe(next: DwTask<in OUT, R>): DwTask<IN, R> {
        val first = this
        return object : DwTask<IN, R>() {
            override fun execute(input: IN): Single<R> = first.execute(input).flatMap { next.execute(it) }
        }
    }

    fun <R> andThen(next: DwTask<in Unit, R>): DwTask<IN, R> {
        val first = this
        return object : DwTask<IN, R>() {
            override fun execute(input: IN): Single<R> = first.execute(input).flatMap { next.execute(Unit) }
        }
    }
}
