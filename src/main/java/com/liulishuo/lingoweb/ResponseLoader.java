/*
 * Loads a URL with the given headers and returns its HTTP response.
 */
package com.liulishuo.lingoweb;

import java.util.Map;

public interface ResponseLoader {
    HttpResponse load(String url, Map<String, String> headers) throws Exception;
}
