/*
 * Holds the mutable state of one upload: the mistake-collection performance result, a Retrofit
 * response, the upload data result and a flag for whether uploading is allowed. Each field has a
 * plain getter and setter. None of them are synchronized, and no setter checks its argument, so
 * null is stored as given.
 */
package com.liulishuo.overlord.corecourse.vpmodel;

import com.liulishuo.overlord.corecourse.api.MistakeCollectionPerformanceResponds;
import com.liulishuo.overlord.corecourse.model.CCUploadDataRes;

import retrofit2.Response;

public final class UploadState {
    private MistakeCollectionPerformanceResponds performanceResponds;
    /**
     * The wildcard lets a response with any body type be kept here.
     */
    private Response<?> response;
    private CCUploadDataRes uploadDataRes;
    /**
     * Starts true, so a new state permits uploading until setUploadEnabled(false) is called.
     */
    private boolean uploadEnabled = true;

    public final CCUploadDataRes getUploadDataRes() {
        return this.uploadDataRes;
    }

    public final void setUploadDataRes(CCUploadDataRes uploadDataRes) {
        this.uploadDataRes = uploadDataRes;
    }

    public final MistakeCollectionPerformanceResponds getPerformanceResponds() {
        return this.performanceResponds;
    }

    public final void setPerformanceResponds(
            MistakeCollectionPerformanceResponds mistakeCollectionPerformanceResponds) {
        this.performanceResponds = mistakeCollectionPerformanceResponds;
    }

    public final boolean getUploadEnabled() {
        return this.uploadEnabled;
    }

    public final void setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }

    public final Response<?> getResponse() {
        return this.response;
    }

    public final void setResponse(Response<?> response) {
        this.response = response;
    }
}
