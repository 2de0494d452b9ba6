/*
 * A stateless singleton function that reports a failed segment by passing the callback on to the
 * listener's onSegmentFailed.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.process.ProcessCallback
import com.liulishuo.engzo.bell.business.process.segment.SegmentListener

object FailSegmentAction : (SegmentListener, ProcessCallback) -> Unit {

    override fun invoke(guide: SegmentListener, done: ProcessCallback) {
        guide.onSegmentFailed(done)
    }
}
