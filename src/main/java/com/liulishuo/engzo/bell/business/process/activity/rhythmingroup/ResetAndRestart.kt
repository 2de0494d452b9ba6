/*
 * Function object that first resets the recorder view and then restarts the result process, in
 * that order.
 */
package com.liulishuo.engzo.bell.business.process.activity.rhythmingroup

import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView

internal class ResetAndRestart(
    val view: BellAIRecorderView,
    val process: RhythmInGroupResultProcess
) : () -> Unit {
    override fun invoke() {
        this.view.reset()
        this.process.restart()
    }
}
