/*
 * Answers the X5 WebView's GET requests from local data. A main-frame request first gets the
 * entrance page that the LingoWeb's loader prefetched; other requests, or a main frame with
 * nothing prefetched, get a file from the current PreFetchManager's packages. Each served url
 * raises its hit count, and returning null lets X5 go to the network.
 */
package com.liulishuo.lingoweb.cache.interceptor;

import com.liulishuo.lingoweb.LingoWeb;
import com.liulishuo.lingoweb.cache.HitTableCache;
import com.liulishuo.lingoweb.cache.PreFetchManager;
import com.liulishuo.lingoweb.cache.ResourceResponse;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.io.InputStream;

/**
 * The X5 engine's form of PreFetchRequestInterceptor: the prefetched entrance page, then the
 * offline packages' files; null sends the request to the network.
 */
public class X5UrlInterceptor extends HitTableCache {

    private final LingoWeb lingoWeb;

    public X5UrlInterceptor(LingoWeb lingoWeb) {
        this.lingoWeb = lingoWeb;
    }

    public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
        // Only GET requests with a url are served locally.
        if (request == null || request.getUrl() == null || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        String url = request.getUrl().toString();
        // A null lingoWeb skips the entrance step and goes straight to the packages.
        if (request.isForMainFrame() && lingoWeb != null) {
            InputStream entrance = lingoWeb.getLoader().acquireInputStream(url);
            if (entrance != null) {
                hit(url);
                return new WebResourceResponse("text/html", "utf-8", entrance);
            }
        }
        // Null until PreFetchManager.init has run, and then no package file is served.
        PreFetchManager manager = PreFetchManager.getInstance();
        ResourceResponse resource = manager == null ? null : manager.getResource(url);
        if (resource == null) {
            return null;
        }
        hit(url);
        WebResourceResponse response = new WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.getInputStream());
        // Passes on the headers getResource set, among them Access-Control-Allow-Origin.
        response.setResponseHeaders(resource.getHeaders());
        return response;
    }

    /**
     * Synchronized because the count is read and then written.
     */
    private synchronized void hit(String url) {
        Integer hits = hitTable.get(url);
        hitTable.put(url, hits == null ? 1 : hits + 1);
    }
}
