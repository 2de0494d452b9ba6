/*
 * Abstracts the web view operations used here: script and user-agent settings, loading URLs or
 * inline content, named script interfaces and back navigation.
 */
package com.liulishuo.lingoweb;

import java.util.List;

public interface WebViewBridge {
    void setJavaScriptEnabled(boolean javaScriptEnabled);

    void setUserAgent(String userAgent);

    String getUserAgent();

    void loadUrl(String url);

    void loadData(String content, String mimeType, String encoding);

    List<String> getJsBridgeNames();

    void addJavascriptInterface(Object bridgeInstance, String bridgeName);

    boolean canGoBack();
}
