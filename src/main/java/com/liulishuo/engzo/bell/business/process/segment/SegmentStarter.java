/*
 * Starts a segment, given the callback it should report through.
 */
package com.liulishuo.engzo.bell.business.process.segment;

import com.liulishuo.engzo.bell.business.process.ProcessCallback;

public interface SegmentStarter {
    void start(ProcessCallback processCallback);
}
