package com.liulishuo.lingodarwin.center.dwtask

/**
 * Joins [DwTask]s into flows (e.g. the road map's loading and milestone chains). A failed step ends
 * the joined task with its error; a step joined lazily is made only when the flow reaches it.
 *
 * - [then] (and [plus], [sequence]): runs the next step, with no input, once this one succeeds;
 * - [pipe] (and the infix [then], [choose]): hands this step's result to the next as its input;
 * - [branch]: runs one of two steps, with no input, as the predicate holds for this step's result;
 * - [thenLazy]: makes the next step when this one has succeeded, then runs it;
 * - [thenRun]: runs an action after this step, keeping its result.
 */
object DwTaskCombinators {

    @JvmStatic
    fun <I, M, O> then(first: DwTask<I, M>, second: DwTask<in Unit, O>): DwTask<I, O> = first.andThen(second)

    @JvmStatic
    fun <I, M, O> pipe(first: DwTask<I, M>, second: DwTask<in M, O>): DwTask<I, O> = first.pipe(second)

    @JvmStatic
    fun <I, M, O> branch(
        condition: DwTask<I, M>,
        predicate: (M) -> Boolean,
        ifTrue: DwTask<in Unit, O>,
        ifFalse: DwTask<in Unit, O>
    ): DwTask<I, O> = object : DwTask<I, O>() {
        override fun execute(input: I) = condition.execute(input).flatMap {
            if (predicate(it)) ifTrue.execute(Unit) else ifFalse.execute(Unit)
        }
    }

    @JvmStatic
    fun <I, M, O> thenLazy(first: DwTask<I, M>, next: () -> DwTask<in Unit, O>): DwTask<I, O> =
        object : DwTask<I, O>() {
            override fun execute(input: I) = first.execute(input).flatMap { next().execute(Unit) }
        }

    @JvmStatic
    fun <I, M> thenRun(task: DwTask<I, M>, action: () -> Unit): DwTask<I, M> = object : DwTask<I, M>() {
        override fun execute(input: I) = task.execute(input).doOnSuccess { action() }
    }
}

operator fun <I, M, O> DwTask<I, M>.plus(next: DwTask<in Unit, O>): DwTask<I, O> = DwTaskCombinators.then(this, next)

operator fun <I, M, O> DwTask<I, M>.plus(next: () -> DwTask<in Unit, O>): DwTask<I, O> =
    DwTaskCombinators.thenLazy(this, next)

infix fun <I, M, O> DwTask<I, M>.sequence(next: DwTask<in Unit, O>): DwTask<I, O> = DwTaskCombinators.then(this, next)

infix fun <I, M, O> DwTask<I, M>.then(next: DwTask<in M, O>): DwTask<I, O> = DwTaskCombinators.pipe(this, next)

infix fun <I, M, O> DwTask<I, M>.choose(next: DwTask<in M, O>): DwTask<I, O> = DwTaskCombinators.pipe(this, next)

fun <I, M, O> DwTask<I, M>.branch(predicate: (M) -> Boolean, ifTrue: DwTask<in Unit, O>, ifFalse: DwTask<in Unit, O>): DwTask<I, O> =
    DwTaskCombinators.branch(this, predicate, ifTrue, ifFalse)

fun <I, M, O> DwTask<I, M>.thenLazy(next: () -> DwTask<in Unit, O>): DwTask<I, O> = DwTaskCombinators.thenLazy(this, next)

infix fun <I, M> DwTask<I, M>.thenRun(action: () -> Unit): DwTask<I, M> = DwTaskCombinators.thenRun(this, action)
