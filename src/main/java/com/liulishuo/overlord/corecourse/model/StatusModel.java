package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

/**
 * The status a placement test response carries: whether the request succeeded and its message;
 * the client appends its own findings to the message.
 */
public class StatusModel implements Serializable {
    private boolean succeed;
    private String message;

    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public String getMessage() {
        return message;
    }

    public void appendMessage(String text) {
        message = message == null || message.isEmpty() ? text : message + "; " + text;
    }
}
