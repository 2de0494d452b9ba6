/*
 * Wraps a native encoder that writes samples to one output file. init validates the path and asks
 * native code for a status and a handle; writeSamples passes samples to that handle, and release
 * frees it and resets it to 0, so a second release does nothing.
 */
package com.liulishuo.sox;

public class SoxEncoder {
    private String outputFilePath;
    private long nativeHandle = 0;
    static {
        System.loadLibrary("SoxEffect");
    }

    public SoxEncoder(String outputPath){
        outputFilePath = outputPath;
    }

    /**
     * 初始化encoder
     */
    public void init() throws SoxEncoderInitException {
        DubbingDraftStore.validatePath(outputFilePath);
        long[] initResult = init(outputFilePath);
        // The native array holds a status at index 0, where 0 means success, and the handle at
        // index 1: for example {0, h} stores h, {5, x} throws naming error 5, and null throws
        // without a code.
        if (initResult != null && initResult[0] == 0){
            nativeHandle = initResult[1];
        } else if (initResult != null){
            throw new SoxEncoderInitException(String.format("sox encoder init output = %s fail error = %d", outputFilePath, initResult[0]));
        } else {
            throw new SoxEncoderInitException("sox encoder init fail output = " + outputFilePath);
        }
    }

    /**
     * 写入编码的语音信息
     * @param buffer 采样数据
     * @param bufferSize 要写入的采样数量
     */
    public void writeSamples(short[] buffer, int bufferSize) {
        encode(nativeHandle, buffer, bufferSize);
    }

    /**
     * 结束写入，并释放资源
     */
    public void release() {
        if (nativeHandle != 0){
            release(nativeHandle);
            nativeHandle = 0;
        }
    }



    private native long[] init(String outputPath);
    private native void encode(long handle, short[] buffer, int size);
    private native void release(long handle);
}
