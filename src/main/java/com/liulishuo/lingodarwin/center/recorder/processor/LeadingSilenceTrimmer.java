/*
 * Drops a fixed length of audio from the start of a stream and passes later audio through
 * unchanged. process keeps a running byte count across calls and returns only the bytes that lie
 * past the skip point. start and release do nothing, and flush returns null because nothing is
 * held back.
 */
package com.liulishuo.lingodarwin.center.recorder.processor;

import android.util.Pair;

/**
 * Naive silence trimming relies on a hard-coded skip durations.
 */
public class LeadingSilenceTrimmer implements AudioProcessor2 {
    /**
     * Running total of bytes seen over all process calls; nothing in this class resets it.
     */
    private int consumedBytes = 0;
    private double skipSeconds;

    public LeadingSilenceTrimmer(double skipSeconds) {
        this.skipSeconds = skipSeconds;
    }

    public LeadingSilenceTrimmer() {
        this(0.2);
    }

    @Override
    public void start() {
        // do nothing
    }

    @Override
    public Pair<byte[], Integer> process(byte[] buffer, int count) throws Exception {
        consumedBytes += count;
        // 16000 Hz, 2 bytes per sample
        int skip = (int) (skipSeconds * 16000.0 * 2.0);
        // consumedBytes - count is the number of bytes seen before this chunk. With 4096-byte
        // chunks and a skip of 6400, the first chunk returns an empty buffer. For the second chunk
        // 4096 bytes came before, so 2304 bytes remain to skip, and the last 1792 bytes are copied
        // out.
        if (consumedBytes - count < skip) {
            if (count > skip - (consumedBytes - count)) {
                byte[] b2 = new byte[count - (skip - (consumedBytes - count))];
                System.arraycopy(buffer, skip - (consumedBytes - count), b2, 0, b2.length);
                return new Pair<>(b2, b2.length);
            } else {
                return new Pair<>(new byte[0], 0);
            }
        } else {
            return new Pair<>(buffer, count);
        }
    }

    @Override
    public Pair<byte[], Integer> flush() throws Exception {
        return null;
    }

    @Override
    public void release() {
        // do nothing
    }
}
