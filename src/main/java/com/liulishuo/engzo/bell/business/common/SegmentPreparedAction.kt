/*
 * Turns the prepared step into a function object: invoking it calls the listener's
 * onSegmentPrepared and hands it the given ProcessCallback.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.process.ProcessCallback
import com.liulishuo.engzo.bell.business.process.segment.SegmentListener

object SegmentPreparedAction : (SegmentListener, ProcessCallback) -> Unit {
    override fun invoke(guide: SegmentListener, done: ProcessCallback) {
        guide.onSegmentPrepared(done)
    }
}
