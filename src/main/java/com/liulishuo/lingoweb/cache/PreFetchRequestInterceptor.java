package com.liulishuo.lingoweb.cache;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.liulishuo.lingoweb.LingoWeb;

import java.io.InputStream;

/**
 * Answers a system WebView's requests from what is already here: the entrance page that
 * {@link LingoWeb} prefetched while its dispatch page showed, then the files of the offline
 * packages ({@link PreFetchManager}). Each url served so counts in the hit table; anything else
 * (null) goes to the network.
 */
public class PreFetchRequestInterceptor extends HitTableCache {

    private final LingoWeb lingoWeb;

    public PreFetchRequestInterceptor(LingoWeb lingoWeb) {
        this.lingoWeb = lingoWeb;
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (request == null || request.getUrl() == null || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        String url = request.getUrl().toString();
        if (request.isForMainFrame() && lingoWeb != null) {
            InputStream entrance = lingoWeb.getLoader().acquireInputStream(url);
            if (entrance != null) {
                hit(url);
                return new WebResourceResponse("text/html", "utf-8", entrance);
            }
        }
        PreFetchManager manager = PreFetchManager.getInstance();
        ResourceResponse resource = manager == null ? null : manager.getResource(url);
        if (resource == null) {
            return null;
        }
        hit(url);
        WebResourceResponse response = new WebResourceResponse(resource.getMimeType(), resource.getEncoding(), resource.getInputStream());
        response.setResponseHeaders(resource.getHeaders());
        return response;
    }

    private synchronized void hit(String url) {
        Integer hits = hitTable.get(url);
        hitTable.put(url, hits == null ? 1 : hits + 1);
    }
}
