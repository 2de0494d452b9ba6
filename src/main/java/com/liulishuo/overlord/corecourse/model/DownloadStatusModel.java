package com.liulishuo.overlord.corecourse.model;

/**
 * How downloading a placement test's resources went: whether it failed and why.
 */
public class DownloadStatusModel {
    private boolean error;
    private String message;

    public DownloadStatusModel(boolean error, String message) {
        this.error = error;
        this.message = message;
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
