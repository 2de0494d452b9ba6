/*
 * Holds the per-recording configuration, here only a duration, which BaseRecorder.init turns into
 * a timer processor when it is above 0.
 */
package com.liulishuo.lingodarwin.center.recorder.base;

/**
 * 录音的元信息，包含了录音的一些配置
 */
public class BaseRecordMeta {

    private long duration;

    public BaseRecordMeta() {
        this(20_000L);
    }

    public BaseRecordMeta(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
