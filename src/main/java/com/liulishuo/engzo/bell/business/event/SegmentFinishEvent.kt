/*
 * A payload-free Task under a single fixed id string.
 */
package com.liulishuo.engzo.bell.business.event

import com.liulishuo.lingodarwin.center.task.Task

class SegmentFinishEvent : Task("event.bell.segment_practice.finish") {
    companion object
}
