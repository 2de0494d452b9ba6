/*
 * Shows a segment's progress display and sets its integer value.
 */
package com.liulishuo.engzo.bell.business.process.segment;

public interface SegmentProgressView {
    void setProgress(int progress);

    void showProgress();
}
