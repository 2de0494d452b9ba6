/*
 * Java wrapper around a native loudness meter, handled through an opaque handle held in
 * nativeHandle. init creates the handle. addFrames feeds it interleaved 16-bit samples.
 * getLoudness and getTruePeak read results, and release destroys it. Every public method is
 * synchronized, so calls on one instance never overlap, and a zero handle marks the meter as
 * unusable.
 */
package com.liulishuo.r128normlizer;

public class Ebur128 {
    static {
        // Loaded once when the class is first used, before any native method can be called.
        System.loadLibrary("ebur128");
    }

    private long nativeHandle = 0;
    private int channels = 0;

    /**
     * The native result packs an error code at index 0 and the handle at index 1. On a nonzero
     * code the handle stays 0, so addFrames then returns false and the getters throw.
     */
    public synchronized void init(int channels, int rate) {
        long[] result = ebur128_init(channels, rate);
        this.channels = channels;
        if (result[0] == 0) {
            nativeHandle = result[1];
        } else {
            nativeHandle = 0;
        }
    }

    public synchronized boolean addFrames(short[] buffer, int pairCount) {
        if (nativeHandle != 0) {
            // The caller passes a count of interleaved shorts, which is turned into frames here.
            // For example, 2048 stereo shorts become 1024 frames.
            int err = ebur128_add_frames(nativeHandle, buffer, pairCount / channels);
            return err == 0;
        }

        return false;
    }

    public synchronized double getLoudness() throws Exception {
        if (nativeHandle == 0) {
            throw new IllegalAccessException();
        }
        double[] result = ebur128_get_loudness(nativeHandle);
        if (result[0] != 0) {
            throw new RuntimeException(String.format("getLoudness error = %f", result[0]));
        } else {
            return result[1];
        }
    }

    /**
     * Queries each channel in turn and returns the largest peak. Any channel's error aborts with
     * an exception, and -1 is returned only when channels is 0.
     */
    public synchronized double getTruePeak() throws Exception {
        if (nativeHandle == 0) {
            throw new IllegalAccessException();
        }
        double maxTruePeak = -1;
        for (int i = 0; i < channels; i++) {
            double[] result = ebur128_get_true_peak(nativeHandle, i);
            if (result[0] != 0) {
                throw new RuntimeException(String.format("getTruePeek error = %f", result[0]));
            }
            maxTruePeak = Math.max(result[1], maxTruePeak);
        }

        return maxTruePeak;
    }

    /**
     * Safe to call repeatedly, since the handle is zeroed after the first destroy.
     */
    public synchronized void release() {
        if (nativeHandle != 0) {
            ebur128_destroy(nativeHandle);
            nativeHandle = 0;
        }
    }

    native long[] ebur128_init(int channels, int samplerate);

    native int ebur128_add_frames(long handle, short[] buffer, int fcnt);

    native double[] ebur128_get_loudness(long handle);

    native double[] ebur128_get_true_peak(long handle, int channel);

    native void ebur128_destroy(long handle);

}
