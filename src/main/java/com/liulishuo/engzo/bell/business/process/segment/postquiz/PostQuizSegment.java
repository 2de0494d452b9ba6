/*
 * Joins the post-quiz result listener and segment view contracts, and adds one setter that gives
 * the segment the ProcessCallback it reports through.
 */
package com.liulishuo.engzo.bell.business.process.segment.postquiz;

import com.liulishuo.engzo.bell.business.process.PostQuizResultListener;
import com.liulishuo.engzo.bell.business.process.ProcessCallback;
import com.liulishuo.engzo.bell.business.process.segment.SegmentView;

public interface PostQuizSegment extends PostQuizResultListener, SegmentView {
    void setProcessCallback(ProcessCallback processCallback);
}
