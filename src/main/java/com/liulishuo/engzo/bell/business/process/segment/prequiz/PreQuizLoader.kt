package com.liulishuo.engzo.bell.business.process.segment.prequiz

import com.liulishuo.engzo.bell.business.fragment.PreQuizResultFragment
import com.liulishuo.engzo.bell.business.process.BaseProcess

/**
 * Loads the pre-quiz report onto its screen: the halo moves into place and the knowledge-point
 * scores are listed; the process ends once the list has played.
 */
class PreQuizLoader(
    private val fragment: PreQuizResultFragment,
    override val id: String = "PreQuizLoader"
) : BaseProcess() {
    override fun onProcessStart() {
        fragment.playHaloTransition {
            onFinish2()
        }
    }
}
