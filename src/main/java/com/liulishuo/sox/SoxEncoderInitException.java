/*
 * Thrown by SoxEncoder.init when native setup fails; the message names the output path.
 */
package com.liulishuo.sox;

public class SoxEncoderInitException extends Exception {
    public SoxEncoderInitException(String message) {
        super(message);
    }
}
