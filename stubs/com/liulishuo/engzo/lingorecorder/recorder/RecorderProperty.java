// Stand-in for the maker's lingorecorder library (com.liulishuo.engzo.lingorecorder, not to be used): the
// format the recorder records in.
package com.liulishuo.engzo.lingorecorder.recorder;

public class RecorderProperty {
    private int sampleRate = 16000;
    private int channels = 1;
    private int bitsPerSample = 16;

    public int getSampleRate() {
        return sampleRate;
    }

    public RecorderProperty setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
        return this;
    }

    public int getChannels() {
        return channels;
    }

    public RecorderProperty setChannels(int channels) {
        this.channels = channels;
        return this;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public RecorderProperty setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
        return this;
    }

    /** Milliseconds of audio in so many bytes. */
    public long durationMillis(long bytes) {
        return (long) (bytes * 8 * 1000.0 / bitsPerSample / sampleRate / channels);
    }
}
