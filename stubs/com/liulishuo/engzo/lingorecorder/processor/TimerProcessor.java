// Stand-in for the maker's lingorecorder library (com.liulishuo.engzo.lingorecorder, not to be used): stops
// the recording once it holds the given time of audio.
package com.liulishuo.engzo.lingorecorder.processor;

import com.liulishuo.engzo.lingorecorder.recorder.RecorderProperty;

public class TimerProcessor implements AudioProcessor {
    private final RecorderProperty property;
    private final long limitMillis;
    private long bytes;

    public TimerProcessor(long limitMillis) {
        this(new RecorderProperty(), limitMillis);
    }

    public TimerProcessor(RecorderProperty property, long limitMillis) {
        this.property = property;
        this.limitMillis = limitMillis;
    }

    @Override
    public void start() {
        bytes = 0;
    }

    @Override
    public void process(byte[] data, int length) {
        bytes += length;
    }

    /** true once the time limit was reached. */
    @Override
    public boolean needExit() {
        return limitMillis > 0 && property.durationMillis(bytes) >= limitMillis;
    }

    @Override
    public void end() {
    }

    @Override
    public void release() {
    }
}
