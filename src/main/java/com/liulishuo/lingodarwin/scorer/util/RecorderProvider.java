/*
 * Holds a single instance and a static factory, where each createRecorder call returns a new
 * LingoRecorder set to a 44100 Hz sample rate.
 */
package com.liulishuo.lingodarwin.scorer.util;

import com.liulishuo.engzo.lingorecorder.LingoRecorder;

public final class RecorderProvider {
    public static final RecorderProvider INSTANCE;

    private RecorderProvider() {
    }

    static {
        RecorderProvider recorderProvider = new RecorderProvider();
        INSTANCE = recorderProvider;
    }

    public static final LingoRecorder createRecorder() {
        LingoRecorder it = new LingoRecorder();
        it.sampleRate(44100);
        return it;
    }
}
