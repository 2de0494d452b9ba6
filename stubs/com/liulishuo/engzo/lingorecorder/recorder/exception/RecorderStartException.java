// Stand-in for the maker's lingorecorder library (com.liulishuo.engzo.lingorecorder, not to be used): the audio source did not start recording.
package com.liulishuo.engzo.lingorecorder.recorder.exception;

public class RecorderStartException extends RecorderException {
    public RecorderStartException(String message) {
        super(message);
    }
}
