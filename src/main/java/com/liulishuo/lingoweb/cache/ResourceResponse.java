/*
 * Bundles a resource reply: MIME type, character encoding, a body stream and headers. Values are
 * stored as passed, without copies or null checks. getInputStream returns the same stream each
 * time, so every reader shares one read position.
 */
package com.liulishuo.lingoweb.cache;

import java.io.InputStream;
import java.util.Map;

public class ResourceResponse {
    private String mimeType;
    private String encoding;
    private InputStream inputStream;
    private Map<String, String> headers;

    public ResourceResponse(String mimeType, String encoding, InputStream inputStream, Map<String, String> headers) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.inputStream = inputStream;
        this.headers = headers;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
