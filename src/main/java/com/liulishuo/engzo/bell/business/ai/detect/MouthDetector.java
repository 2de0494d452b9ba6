/*
 * Contract for a mouth detector that is started, fed Bitmap frames, polled, cancelled, and reports
 * a result status.
 */
package com.liulishuo.engzo.bell.business.ai.detect;

import android.graphics.Bitmap;

public interface MouthDetector {
    void cancel();

    void feedFrame(Bitmap bitmap);

    boolean isDetecting();

    void reportResult(String processId, String recordId, long startPosition, int status, String message);

    void start();
}
