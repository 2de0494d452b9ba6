/*
 * RxJava Action that tells the process its show-correct step has finished when run.
 */
package com.liulishuo.engzo.bell.business.process.activity.rhythmingroup

import io.reactivex.functions.Action

public class ShowCorrectAction(
    private val process: RhythmInGroupResultProcess
) : Action {

    override fun run() {
        process.showCorrectFinished()
    }
}
