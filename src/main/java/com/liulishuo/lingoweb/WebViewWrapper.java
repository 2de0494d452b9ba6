/*
 * Adapts an Android WebView to the bridge interfaces. Settings, JavaScript interface registration,
 * page loading and back navigation are forwarded straight to the WebView, while scripts from
 * LegacyJsBridge run through executeScript.
 */
package com.liulishuo.lingoweb;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class WebViewWrapper implements WebViewBridge, LegacyJsBridge.ScriptExecutor {


    private WebView webView;

    public WebViewWrapper(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void setJavaScriptEnabled(boolean enabled) {
        webView.getSettings().setJavaScriptEnabled(enabled);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public String getUserAgent() {
        return webView.getSettings().getUserAgentString();
    }

    @Override
    public void setUserAgent(String userAgent) {
        webView.getSettings().setUserAgentString(userAgent);
    }

    @Override
    public void executeScript(String script) {
        // From KitKat on, evaluateJavascript runs the script and its result is discarded. Older
        // versions load a javascript: URL that wraps the script in an immediately invoked
        // function, so foo(1) becomes javascript:(function(){foo(1)}()).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl(String.format("javascript:(function(){%s}())", script));
        }
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    @Override
    public List<String> getJsBridgeNames() {
        // Collects the URLs of history entries strictly before the current one, oldest first; the
        // current page is excluded, so the list is empty on the first page.
        WebBackForwardList list = webView.copyBackForwardList();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCurrentIndex(); i++) {
            WebHistoryItem item = list.getItemAtIndex(i);
            names.add(item.getUrl());
        }
        return names;
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }


}
