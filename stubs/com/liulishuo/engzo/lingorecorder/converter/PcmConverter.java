// Stand-in for the maker's lingorecorder library (com.liulishuo.engzo.lingorecorder, not to be used): turns
// 16-bit PCM of any channel count and sample rate into the 16 kHz mono the scorers take (channels averaged,
// linear resampling).
package com.liulishuo.engzo.lingorecorder.converter;

public class PcmConverter {
    public static final int TARGET_SAMPLE_RATE = 16000;

    private final int channels;
    private final int sampleRate;
    /** Position of the next output sample, in input (mono) samples. */
    private double position;
    /** The last mono sample of the previous piece, for interpolating across pieces. */
    private short previous;
    private boolean hasPrevious;

    public PcmConverter(int channels, int sampleRate) {
        if (channels < 1 || sampleRate < 1) {
            throw new IllegalArgumentException("channels " + channels + ", sample rate " + sampleRate);
        }
        this.channels = channels;
        this.sampleRate = sampleRate;
    }

    public short[] convert(short[] input) {
        int frames = input.length / channels;
        short[] mono = new short[frames];
        for (int f = 0; f < frames; f++) {
            int sum = 0;
            for (int c = 0; c < channels; c++) {
                sum += input[f * channels + c];
            }
            mono[f] = (short) (sum / channels);
        }
        if (sampleRate == TARGET_SAMPLE_RATE) {
            return mono;
        }
        short[] buf = mono;
        if (hasPrevious) {
            buf = new short[frames + 1];
            buf[0] = previous;
            System.arraycopy(mono, 0, buf, 1, frames);
        }
        if (buf.length == 0) {
            return new short[0];
        }
        double step = (double) sampleRate / TARGET_SAMPLE_RATE;
        short[] out = new short[(int) ((buf.length - 1 - position) / step) + 1];
        int count = 0;
        while (position <= buf.length - 1 - 1e-9 && count < out.length) {
            int i = (int) position;
            double frac = position - i;
            int next = Math.min(i + 1, buf.length - 1);
            out[count++] = (short) Math.round(buf[i] + (buf[next] - buf[i]) * frac);
            position += step;
        }
        // the last sample starts the next piece
        position -= buf.length - 1;
        previous = buf[buf.length - 1];
        hasPrevious = true;
        short[] result = new short[count];
        System.arraycopy(out, 0, result, 0, count);
        return result;
    }

    /** The sample still held back for the next piece; null when there is none. */
    public short[] flush() {
        if (!hasPrevious || sampleRate == TARGET_SAMPLE_RATE || position > 1e-9) {
            return null;
        }
        hasPrevious = false;
        position = 0;
        return new short[]{previous};
    }
}
