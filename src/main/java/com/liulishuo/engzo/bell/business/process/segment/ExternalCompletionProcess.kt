/*
 * Shows the finish screen, then starts itself interruptibly; super.onStart runs first so the base
 * start handling comes before either step.
 */
package com.liulishuo.engzo.bell.business.process.segment

import com.liulishuo.engzo.bell.business.mvp.EpisodeContract
import com.liulishuo.engzo.bell.core.process.InterruptibleProcess

class ExternalCompletionProcess(private val view: EpisodeContract.EpisodeView) :
        InterruptibleProcess() {

    override val id: String = "ExternalCompletionProcess"

    override fun onStart() {
        super.onStart()
        view.showFinish()
        startInterruptibly()
    }
}
