/*
 * Wraps a native Opus encoder. startEncoding or createFile creates the native state and records
 * its two handles, writeData and flush pass PCM shorts to it, and release frees it. Encoded bytes
 * reach the caller through onDataAvailable, which forwards them to the DataListener set by
 * startEncoding.
 */
package com.liulishuo.opus;

public class OpusEncoder {
    private long encoderAux;
    private long encoderHandle;
    private DataListener listener;

    public interface DataListener {
        void onDataAvailable(byte[] data);
    }

    private native long[] nativeCreateFile(String fileRef, int sampleRate, int channels, int bitPerSample);

    private native void nativeFlush(long encoderHandle);

    private native long[] nativeInit(int sampleRate, int channels, int bitPerSample);

    private native void nativeRelease(long encoderHandle, long encoderAux);

    private native void nativeWriteData(long encoderHandle, short[] data, int length);

    static {
        // All three native libraries load when the class is initialized, before any native method
        // can run, and a missing one makes class loading fail.
        System.loadLibrary("speexdsp");
        System.loadLibrary("opuscore");
        System.loadLibrary("opusenc");
    }

    public OpusEncoder() {
        // A value of -1 marks that no native state exists, and release skips the native call while
        // either handle is still -1.
        this.encoderHandle = -1;
        this.encoderAux = -1;
    }

    public long startEncoding(DataListener listener, int sampleRate, int channels, int bitPerSample) {
        long[] nativeHandles = nativeInit(sampleRate, channels, bitPerSample);
        // Element 0 is a status code. Only a status of 0 stores handles 1 and 2; any other status
        // leaves the earlier handles in place, and the status is returned to the caller.
        if (nativeHandles[0] == 0) {
            this.encoderHandle = nativeHandles[1];
            this.encoderAux = nativeHandles[2];
            this.listener = listener;
        }
        return nativeHandles[0];
    }

    public long createFile(String fileRef, int sampleRate, int channels, int bitPerSample) {
        long[] nativeHandles = nativeCreateFile(fileRef, sampleRate, channels, bitPerSample);
        if (nativeHandles[0] == 0) {
            this.encoderHandle = nativeHandles[1];
            this.encoderAux = nativeHandles[2];
        }
        return nativeHandles[0];
    }

    public void writeData(short[] data, int length) {
        nativeWriteData(this.encoderHandle, data, length);
    }

    public void flush() {
        nativeFlush(this.encoderHandle);
    }

    public void release() {
        if (this.encoderHandle != -1 && this.encoderAux != -1) {
            nativeRelease(this.encoderHandle, this.encoderAux);
        }
    }

    public void onDataAvailable(byte[] data) {
        DataListener listener = this.listener;
        if (listener != null) {
            listener.onDataAvailable(data);
        }
    }
}
