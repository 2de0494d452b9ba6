/*
 * A stateless singleton function that resumes a segment by forwarding the callback to the
 * listener's onSegmentResumed.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.process.ProcessCallback
import com.liulishuo.engzo.bell.business.process.segment.SegmentListener

object ResumeSegmentAction : (SegmentListener, ProcessCallback) -> Unit {

    override fun invoke(guide: SegmentListener, done: ProcessCallback) {
        guide.onSegmentResumed(done)
    }
}
