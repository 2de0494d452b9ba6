/*
 * Adapts a WebViewProvider to lingoweb's WebViewBridge by forwarding each call, with JavaScript
 * and user agent calls going through the provider's settings. It keeps no state of its own beyond
 * the wrapped provider.
 */
package com.liulishuo.lingodarwin.web.util;

import com.liulishuo.lingodarwin.web.compat.client.WebViewProvider;
import com.liulishuo.lingoweb.WebViewBridge;

import java.util.List;

public class SimpleWebViewWrapper implements WebViewBridge {

    /**
     * Set once in the constructor and dereferenced by every method with no null check, so a null
     * provider fails on the first call.
     */
    private WebViewProvider mWebView;

    public SimpleWebViewWrapper(WebViewProvider webView) {
        mWebView = webView;
    }

    @Override
    public void setJavaScriptEnabled(boolean enabled) {
        mWebView.getSettings().setJavaScriptEnabled(enabled);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    @Override
    public String getUserAgent() {
        // Settings are fetched fresh on each call, so this reflects the provider's current user
        // agent.
        return mWebView.getSettings().getUserAgentString();
    }

    @Override
    public void setUserAgent(String userAgent) {
        // Goes through the same settings path as getUserAgent, so a value set here is what a later
        // getUserAgent returns if the settings object keeps it.
        mWebView.getSettings().setUserAgentString(userAgent);
    }

    @Override
    public void loadUrl(String s) {
        mWebView.loadUrl(s);
    }

    @Override
    public void loadData(String content, String mimeType, String encoding) {
        mWebView.loadData(content, mimeType, encoding);
    }

    @Override
    public List<String> getJsBridgeNames() {
        return mWebView.getHistory();
    }

    @Override
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }
}
