/*
 * init must come before encodeBuffer: it creates the native encoder for the given quality, asks it
 * for the frame size and allocates a buffer of that many samples. encodeBuffer returns encoded
 * bytes only when a frame fills and null otherwise, and release frees the handle and sets it back
 * to 0.
 */
package com.liulishuo.speex;

import java.nio.ShortBuffer;

/**
 * 把 short 采样凑满一帧后交给 native speex 编码
 */
public class SpeexEncoder {
    private long nativeHandle;

    static {
        System.loadLibrary("speex");
    }

    public void init(int quality) {
        nativeHandle = internalInit(quality);
        frameSize = getFrameSize(nativeHandle);
        frameBuffer = new short[frameSize];
        frameCount = 0;
    }

    private int frameSize;
    private short[] frameBuffer;

    private int frameCount;



    public byte[] encodeBuffer(ShortBuffer shortBufferSamples) {
        // Zero before init and again after release.
        if (nativeHandle == 0) {
            throw new IllegalStateException("pointer is 0,maybe you not init");
        }

        // With frameSize 160 and frameCount 100: 80 remaining gives 180 >= 160, so 60 samples
        // complete the frame, it is encoded, and 20 stay in the ShortBuffer for the next call; 30
        // remaining gives 130, all 30 are copied and null is returned.
        if (shortBufferSamples.remaining() + frameCount >= frameSize) {
            shortBufferSamples.get(frameBuffer, frameCount, frameSize - frameCount);
            frameCount = 0;
            byte[] bytes = encode(nativeHandle,frameSize, frameBuffer.length, frameBuffer);
            return bytes;
        } else {
            int readCount = shortBufferSamples.remaining();
            shortBufferSamples.get(frameBuffer, frameCount, readCount);
            frameCount += readCount;
            return null;
        }
    }

    /**
     * 结束语音编码并释放资源
     */
    public void release() {
        release(nativeHandle);
        nativeHandle = 0;
    }


    private native long internalInit(int quality);

    private native byte[] encode(long encoderPt, int targetSize, int offset, short[] frameBuffer);

    private native void release(long encoderPt);

    private native int getFrameSize(long handle);
}
