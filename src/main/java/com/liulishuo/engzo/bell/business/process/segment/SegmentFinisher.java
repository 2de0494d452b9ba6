/*
 * Finishes a segment, given the callback to report back through.
 */
package com.liulishuo.engzo.bell.business.process.segment;

import com.liulishuo.engzo.bell.business.process.ProcessCallback;

public interface SegmentFinisher {
    void onSegmentFinished(ProcessCallback processCallback);
}
