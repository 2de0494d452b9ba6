package com.liulishuo.lingodarwin.conversation;

import com.liulishuo.jni.SpeexEncoder;
import com.liulishuo.sox.SoxEncoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The recorder's native encoders (libSoxEffect, libwebspeex, not in the tree), standing in for a take in tests. */
public class ShadowEncoders {

    /** Writes nothing. */
    @Implements(SoxEncoder.class)
    public static class Sox {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected long[] init(String outputPath) {
            return new long[]{0, 1};
        }

        @Implementation
        protected void encode(long handle, short[] buffer, int size) {
        }

        @Implementation
        protected void release(long handle) {
        }
    }

    /** Encodes each frame of 320 samples to 20 zero bytes. */
    @Implements(SpeexEncoder.class)
    public static class Speex {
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
            return new byte[20];
        }

        @Implementation
        protected void release(long memId) {
        }
    }
}
