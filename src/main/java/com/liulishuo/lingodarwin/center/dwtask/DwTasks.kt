package com.liulishuo.lingodarwin.center.dwtask

import io.reactivex.Single

/**
 * Joins [DwCallbackTask]s into one task. A failed step ends the joined task with its error.
 */
object DwTasks {

    /** Runs [first], then [second] with [first]'s result as its input. */
    @JvmStatic
    fun <In, Mid, Out> chain(first: DwCallbackTask<In, Mid>, second: DwCallbackTask<in Mid, Out>): DwCallbackTask<In, Out> =
        object : DwCallbackTask<In, Out>() {
            override fun execute(value: In): Single<Out> = first.execute(value).flatMap { second.execute(it) }
        }

    /**
     * Runs [condition] on the input; when [predicate] holds for its result [ifTrue] runs, else
     * [ifFalse], each with the same input.
     */
    @JvmStatic
    fun <In, C, Out> branch(
        condition: DwCallbackTask<In, C>,
        predicate: (C) -> Boolean,
        ifTrue: DwCallbackTask<In, Out>,
        ifFalse: DwCallbackTask<In, Out>
    ): DwCallbackTask<In, Out> =
        object : DwCallbackTask<In, Out>() {
            override fun execute(value: In): Single<Out> = condition.execute(value).flatMap {
                if (predicate(it)) ifTrue.execute(value) else ifFalse.execute(value)
            }
        }
}
