package com.liulishuo.lingodarwin.app;

import com.liulishuo.jni.SpeexEncoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for the online scorer's native encoder (libwebspeex, which the apk carries and
 * the tree does not): a wideband frame is 320 samples (20 ms at 16 kHz), and each frame's bytes are
 * its samples' high bytes (8-bit PCM), not Speex's compression.
 */
@Implements(SpeexEncoder.class)
public class ShadowSpeexEncoder {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected long init(int encodeId) {
        return 1;
    }

    @Implementation
    protected int getFrameSize(long memId) {
        return 320;
    }

    @Implementation
    protected byte[] encode(long memId, int inputLength, int encodeId, short[] data) {
        byte[] bytes = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            bytes[i] = (byte) (data[i] >> 8);
        }
        return bytes;
    }

    @Implementation
    protected void release(long memId) {
    }
}
