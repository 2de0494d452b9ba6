/*
 * A singleton factory whose createStarter call logs a debug line and returns a new
 * RecordingStarter as the BellRecorderStarter each time.
 */
package com.liulishuo.engzo.bell.business.recorder;

import com.liulishuo.engzo.bell.business.logging.BellAITag;

public final class RecorderStarter {
    public static final RecorderStarter INSTANCE = new RecorderStarter();

    private RecorderStarter() {
    }

    public final BellRecorderStarter createStarter() {
        BellAITag.INSTANCE.d("use async(v2) recorder starter");
        return new RecordingStarter();
    }
}
