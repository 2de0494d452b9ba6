/*
 * Carries any SegmentData subtype and keeps its exact type through the generic parameter T.
 */
package com.liulishuo.engzo.bell.business.event

import com.liulishuo.engzo.bell.business.process.segment.activity.SegmentData
import com.liulishuo.lingodarwin.center.task.Task

class SupplementEvent<T : SegmentData>(val data: T) : Task("event.supplement.segment.activities") {
    companion object
}
