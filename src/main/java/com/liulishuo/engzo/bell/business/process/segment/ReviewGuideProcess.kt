/*
 * Hands itself to the review view on start, and the view drives the segment from there.
 */
package com.liulishuo.engzo.bell.business.process.segment

import com.liulishuo.engzo.bell.business.process.BaseProcess

class ReviewGuideProcess(
        private val reviewView: SegmentStarter
) : BaseProcess() {

    override val id: String = "ReviewGuideProcess"

    override fun onProcessStart() {
        reviewView.start(this)
    }

}
