package com.liulishuo.lingodarwin.app;

import com.liulishuo.r128normlizer.Ebur128;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for the native loudness meter (libebur128, which the apk carries and the tree
 * does not): it measures the frames it is handed. Loudness is the mean square of the frames (each
 * frame the sum of its channels' squares, in full scale) in LUFS, -0.691 + 10 log10(mean square),
 * without the meter's K filter and gating; the true peak of a channel is its largest sample.
 */
@Implements(Ebur128.class)
public class ShadowEbur128 {
    private int channels;
    private double sumOfSquares;
    private long frames;
    private double[] peaks;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected long[] ebur128_init(int channels, int samplerate) {
        if (channels <= 0 || samplerate <= 0) return new long[]{1, 0};
        this.channels = channels;
        peaks = new double[channels];
        return new long[]{0, 1};
    }

    @Implementation
    protected int ebur128_add_frames(long handle, short[] buffer, int fcnt) {
        for (int i = 0; i < fcnt * channels && i < buffer.length; i++) {
            double sample = buffer[i] / 32768.0;
            sumOfSquares += sample * sample;
            peaks[i % channels] = Math.max(peaks[i % channels], Math.abs(sample));
        }
        frames += fcnt;
        return 0;
    }

    @Implementation
    protected double[] ebur128_get_loudness(long handle) {
        if (frames == 0 || sumOfSquares == 0) return new double[]{0, Double.NEGATIVE_INFINITY};
        return new double[]{0, -0.691 + 10 * Math.log10(sumOfSquares / frames)};
    }

    @Implementation
    protected double[] ebur128_get_true_peak(long handle, int channel) {
        return new double[]{0, peaks[channel]};
    }

    @Implementation
    protected void ebur128_destroy(long handle) {
    }
}
