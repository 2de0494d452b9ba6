/*
 * Turns the opened step into a function object: invoking it calls the listener's onSegmentOpened
 * and hands it the given ProcessCallback.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.process.ProcessCallback
import com.liulishuo.engzo.bell.business.process.segment.SegmentListener

object SegmentOpenedAction : (SegmentListener, ProcessCallback) -> Unit {
    override fun invoke(guide: SegmentListener, done: ProcessCallback) {
        guide.onSegmentOpened(done)
    }
}
