package com.liulishuo.lingodarwin.app;

import com.liulishuo.opus.OpusEncoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The host's part for the bell scorer's native Opus encoder (libopusenc, which the apk carries and
 * the tree does not): it hands each 20 ms frame of the samples it is given to the encoder's
 * onDataAvailable as 16-bit little-endian PCM, not Opus's compression; flush hands on what is left.
 */
@Implements(OpusEncoder.class)
public class ShadowOpusEncoder {
    @RealObject
    private OpusEncoder encoder;
    private short[] frame = new short[0];
    private int filled;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected long[] nativeInit(int sampleRate, int channels, int bitRate) {
        frame = new short[sampleRate / 50 * channels];
        filled = 0;
        return new long[]{0, 1, 1};
    }

    @Implementation
    protected void nativeWriteData(long handle, short[] data, int length) {
        for (int i = 0; i < length; i++) {
            frame[filled++] = data[i];
            if (filled == frame.length) nativeFlush(handle);
        }
    }

    @Implementation
    protected void nativeFlush(long handle) {
        if (filled == 0) return;
        byte[] bytes = new byte[filled * 2];
        for (int i = 0; i < filled; i++) {
            bytes[2 * i] = (byte) frame[i];
            bytes[2 * i + 1] = (byte) (frame[i] >> 8);
        }
        filled = 0;
        encoder.onDataAvailable(bytes);
    }

    @Implementation
    protected void nativeRelease(long handle, long aux) {
    }
}
