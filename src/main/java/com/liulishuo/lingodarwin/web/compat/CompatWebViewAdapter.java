/*
 * Adapts a WebViewProvider to lingoweb's WebViewDelegate by forwarding each call unchanged.
 * JavaScript and user agent calls go through the provider's WebSettingsCompat, and the rest go
 * straight to the provider. It keeps no state of its own beyond the wrapped provider.
 */
package com.liulishuo.lingodarwin.web.compat;

import com.liulishuo.lingodarwin.web.compat.client.WebViewProvider;
import com.liulishuo.lingoweb.WebViewDelegate;

import java.util.List;

public class CompatWebViewAdapter implements WebViewDelegate {
    /**
     * Set once in the constructor and used by every method without a null check, so a null
     * provider fails only on the first delegated call.
     */
    private WebViewProvider mWebView;

    public CompatWebViewAdapter(WebViewProvider webView) {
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
        // Settings are fetched on each call rather than cached, so the string always reflects the
        // provider's current settings object.
        return mWebView.getSettings().getUserAgentString();
    }

    @Override
    public void setUserAgent(String userAgent) {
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
    public List<String> getHistory() {
        // Returns whatever list the provider gives, with no wrapping.
        return mWebView.getHistory();
    }

    @Override
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }
}
