/*
 * Declares an upload contract that takes a client request and returns a boolean result, and
 * exposes a shared StudyTimeUploader singleton as DEFAULT.
 */
package com.liulishuo.studytimestat.upload;

import com.liulishuo.studytimestat.proto.ClientRequest;

public abstract interface Uploader {
    public final static StudyTimeUploader DEFAULT = StudyTimeUploader.INSTANCE;

    public abstract boolean upload(ClientRequest clientRequest);

    public final static class StudyTimeUploader {
        static final StudyTimeUploader INSTANCE = new StudyTimeUploader();

        private StudyTimeUploader() {
            super();
        }
    }
}
