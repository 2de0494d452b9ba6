/*
 * Adapts SegmentListener.onSegmentShown into a two-argument function object, passing the
 * ProcessCallback straight through to the listener unchanged.
 */
package com.liulishuo.engzo.bell.business.common

import com.liulishuo.engzo.bell.business.process.ProcessCallback
import com.liulishuo.engzo.bell.business.process.segment.SegmentListener

internal object SegmentShownAction : Function2<SegmentListener, ProcessCallback, Unit> {
    override fun invoke(guide: SegmentListener, done: ProcessCallback) = guide.onSegmentShown(done)
}
