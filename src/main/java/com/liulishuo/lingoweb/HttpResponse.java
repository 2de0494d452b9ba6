/*
 * Holds the status code and body stream of one HTTP response, as built by OkHttpFetcher from an
 * OkHttp call.
 */
package com.liulishuo.lingoweb;

import java.io.InputStream;

public class HttpResponse {

    private int statusCode;
    private InputStream inputStream;


    public HttpResponse(InputStream inputStream, int statusCode) {
        this.inputStream = inputStream;
        this.statusCode = statusCode;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
