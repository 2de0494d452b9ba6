package com.liulishuo.lingodarwin.center.dwtask

import io.reactivex.Single

/**
 * A step of a flow run on RxJava 2 (e.g. the home screen's start-up steps: check for a forced
 * update, real name, canary, recurring route): [execute] takes the step's input and gives one
 * result. [DwTasks] joins steps into one task.
 */
abstract class DwCallbackTask<In, Out> {
    abstract fun execute(value: In): Single<Out>
}
