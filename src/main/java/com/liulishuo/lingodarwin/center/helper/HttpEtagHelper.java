/*
 * Reads the ETag header from a Retrofit response, matching the header name case-insensitively, and
 * returns an empty string when no such header exists.
 */
package com.liulishuo.lingodarwin.center.helper;

import okhttp3.Headers;

import retrofit2.Response;

public class HttpEtagHelper {

    public static String parseEtag(Response response) {
        Headers headers = response.headers();
        if (headers == null || headers.names() == null) {
            return "";
        }
        for (String candidate : headers.names()) {
            if (candidate.compareToIgnoreCase("ETag") == 0) {
                return headers.get(candidate);
            }
        }
        return "";
    }

}
