// Stand-in for the maker's lingorecorder library (com.liulishuo.engzo.lingorecorder, not to be used): reading from the audio source failed.
package com.liulishuo.engzo.lingorecorder.recorder.exception;

public class RecorderReadException extends RecorderException {
    public RecorderReadException(String message) {
        super(message);
    }
}
