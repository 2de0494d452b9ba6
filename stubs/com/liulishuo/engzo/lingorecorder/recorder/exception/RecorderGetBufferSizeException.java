// Stand-in for the maker's lingorecorder library (com.liulishuo.engzo.lingorecorder, not to be used): the audio source gave no usable buffer size.
package com.liulishuo.engzo.lingorecorder.recorder.exception;

public class RecorderGetBufferSizeException extends RecorderException {
    public RecorderGetBufferSizeException(String message) {
        super(message);
    }
}
