/*
 * Function object that resets the recorder view and then has the process show its presentation
 * through `access$showPresentationOf`.
 */
package com.liulishuo.engzo.bell.business.process.activity.rhythmingroup

import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView

internal class ResetAndShowPresentation(
    val view: BellAIRecorderView,
    val process: RhythmInGroupResultProcess
) : () -> Unit {
    override fun invoke() {
        this.view.reset()
        RhythmInGroupResultProcess.`access$showPresentationOf`(this.process)
    }
}
