/*
 * Adapts a function that returns an rx Single into a DwTask by calling it on execute.
 */
package com.liulishuo.lingodarwin.center.dwtask

import rx.Single

class FuncSingleTask<IN, OUT>(private val func: (IN) -> Single<OUT>) : DwTask<IN, OUT>() {
    override fun execute(input: IN): Single<OUT> {
        return func(input)
    }
}
