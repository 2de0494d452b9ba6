/*
 * Wraps native encoding calls: init returns a handle that getFrameSize and encode take until
 * release frees it.
 */
package com.liulishuo.jni;

public class SpeexEncoder {

    static {
        System.loadLibrary("webspeex");
    }

    public native long init(int encodeId);

    public native int getFrameSize(long memId);

    public native byte[] encode(long memId, int inputLength, int encodeId, short[] data);

    public native void release(long memId);
}
