// Stand-in for the maker's lingorecorder library (com.liulishuo.engzo.lingorecorder, not to be used): the
// recorder could not record.
package com.liulishuo.engzo.lingorecorder.recorder.exception;

public class RecorderException extends Exception {
    public RecorderException(String message) {
        super(message);
    }
}
