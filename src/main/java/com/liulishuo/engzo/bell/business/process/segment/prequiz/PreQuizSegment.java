/*
 * Joins the pre-quiz result listener and segment view contracts, and adds one setter that gives
 * the segment the ProcessCallback it reports through.
 */
package com.liulishuo.engzo.bell.business.process.segment.prequiz;

import com.liulishuo.engzo.bell.business.process.PreQuizResultListener;
import com.liulishuo.engzo.bell.business.process.ProcessCallback;
import com.liulishuo.engzo.bell.business.process.segment.SegmentView;

public interface PreQuizSegment extends PreQuizResultListener, SegmentView {
    void setProcessCallback(ProcessCallback processCallback);
}
