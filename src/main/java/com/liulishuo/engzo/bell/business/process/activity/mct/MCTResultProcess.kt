package com.liulishuo.engzo.bell.business.process.activity.mct

import com.liulishuo.engzo.bell.business.fragment.BellMctView
import com.liulishuo.engzo.bell.business.model.activitydata.BellMCTData
import com.liulishuo.engzo.bell.business.process.BaseProcess2

class MCTResultProcess(
    private val view: BellMctView,
    data: BellMCTData,
    private val resultProvider: () -> Boolean
) : BaseProcess2<BellMCTData>(data) {
    override val id = "BellMCTResultProcess"
    private val mctData = data

    override fun onBindProcess() {
        // The result is read once, when onBindProcess runs. A correct answer waits for the exit
        // animation, and a wrong one waits for the fade-in.
        if (resultProvider()) {
            saveGeneralResult(true)
            view.onExitEnd {
                startInterruptibly()
            }
        } else {
            saveGeneralResult(false)
            view.onFadeInEnd {
                // If a wrong-answer animation is still running, the process does not resume here.
                if (!view.isAnimating) startInterruptibly()
            }
        }
    }
}
