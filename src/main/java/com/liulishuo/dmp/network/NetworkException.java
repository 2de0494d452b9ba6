package com.liulishuo.dmp.network;

/**
 * A failed request: errorCode is the HTTP status of a non-2xx reply, or
 * {@link #ERROR_CODE_IO} when no reply came (connection, timeout or I/O failure).
 */
public class NetworkException extends Exception {

    public static final int ERROR_CODE_IO = -1;

    private final int errorCode;

    public NetworkException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public NetworkException(int errorCode, Throwable cause) {
        super(cause.toString(), cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
