/*
 * Segment view that can additionally be handed a process callback through a setter.
 */
package com.liulishuo.engzo.bell.business.process.postreview;

import com.liulishuo.engzo.bell.business.process.ProcessCallback;
import com.liulishuo.engzo.bell.business.process.segment.SegmentView;

public interface PostReviewSegment extends SegmentView {
    void setCallback(ProcessCallback processCallback);
}
