/*
 * Result of one scoring recording: the parsed report, the paths of the playback and collect files,
 * and the length of the collected audio in milliseconds. ScorerRecorder.buildResult builds it and
 * sets the inherited autoStop flag.
 */
package com.liulishuo.lingodarwin.center.recorder.scorer;

import com.liulishuo.lingodarwin.center.recorder.base.BaseProcessResult;
import com.liulishuo.lingodarwin.center.recorder.base.RecorderReport;

public class ScorerProcessResult extends BaseProcessResult {
    /**
     * Null when the scorer processor produced no report.
     */
    private RecorderReport report;

    /**
     * Null when the session has no playback file.
     */
    private String playbackFilePath;
    private String collectFilePath;

    /**
     * Taken from the collect processor, so it measures the untrimmed audio.
     */
    private long durationInMills;

    public ScorerProcessResult(RecorderReport report, String playbackFilePath, String collectFilePath, long durationInMills) {
        this.report = report;
        this.playbackFilePath = playbackFilePath;
        this.collectFilePath = collectFilePath;
        this.durationInMills = durationInMills;
    }

    public RecorderReport getReport() {
        return report;
    }

    public String getCollectFilePath() {
        return collectFilePath;
    }

    public String getPlaybackFilePath() {
        return playbackFilePath;
    }

    public long getDurationInMills() {
        return durationInMills;
    }

    @Override
    public String toString() {
        return "ScorerProcessResult{" +
                "report=" + report +
                ", playbackFilePath='" + playbackFilePath + '\'' +
                ", collectFilePath='" + collectFilePath + '\'' +
                ", durationInMills=" + durationInMills +
                '}';
    }
}
