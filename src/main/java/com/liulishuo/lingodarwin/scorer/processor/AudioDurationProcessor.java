/*
 * Stops a recording once the audio fed through it reaches a duration threshold in milliseconds.
 * start resets the byte count, process adds each chunk's byte count, and needExit turns the total
 * into milliseconds using the recorder's bits per sample, sample rate and channel count.
 */
package com.liulishuo.lingodarwin.scorer.processor;

import com.liulishuo.engzo.lingorecorder.processor.AudioProcessor;
import com.liulishuo.engzo.lingorecorder.recorder.RecorderProperty;

public class AudioDurationProcessor implements AudioProcessor {
    private long durationThreshold = Integer.MAX_VALUE;
    private long totalBytes = 0;

    private RecorderProperty recorder;

    public AudioDurationProcessor(RecorderProperty recorder, long durationThreshold) {
        this.recorder = recorder;
        this.durationThreshold = durationThreshold;
    }

    public void setDurationThreshold(long durationThreshold) {
        this.durationThreshold = durationThreshold;
    }

    @Override
    public void start() {
        totalBytes = 0;
    }

    @Override
    public void process(byte[] data, int num) {

        totalBytes += num;
    }

    @Override
    public boolean needExit() {
        // recorded duration in milliseconds
        long length = (long) (totalBytes * 8 * 1000.0 / recorder.getBitsPerSample() / recorder.getSampleRate() /
                recorder.getChannels());
        // For example, 16-bit mono audio at 44100 Hz: 88200 bytes give 88200*8*1000/16/44100/1 =
        // 1000 ms, which meets a threshold of 1000.
        return length >= durationThreshold;
    }

    @Override
    public void end() {

    }

    @Override
    public void release() {

    }
}
