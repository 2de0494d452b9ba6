// Stand-in for the maker's lingorecorder library (com.liulishuo.engzo.lingorecorder, not to be used): the audio source could not be set up.
package com.liulishuo.engzo.lingorecorder.recorder.exception;

public class RecorderInitException extends RecorderException {
    public RecorderInitException(String message) {
        super(message);
    }
}
