package com.liulishuo.common.net;

/**
 * The outcome of {@link HttpUtils#postJson}: status 0 for HTTP 200, 2 for 404, 1 for any other
 * HTTP status, -1 when the request failed (message then holds the error, when it has one).
 */
public class HttpResult {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
