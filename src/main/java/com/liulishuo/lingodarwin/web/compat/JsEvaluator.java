/*
 * Runs JavaScript strings on a WebViewProvider for lingoweb's legacy bridge, choosing the
 * execution path by API level and discarding any result the script produces.
 */
package com.liulishuo.lingodarwin.web.compat;

import android.os.Build;

import com.liulishuo.lingodarwin.web.compat.client.ValueCallback2;
import com.liulishuo.lingodarwin.web.compat.client.WebViewProvider;
import com.liulishuo.lingoweb.LegacyJsBridge;

public class JsEvaluator implements LegacyJsBridge.ScriptExecutor {
    private WebViewProvider mWebView;

    public JsEvaluator(WebViewProvider webView){
        mWebView = webView;
    }

    @Override
    public void executeScript(String script) {
        // evaluateJavascript needs API 19; older versions run the script through a javascript: url
        if (Build.VERSION.SDK_INT >= 19) {
            // The callback body is empty, so scripts run only for their side effects and any
            // return value is dropped.
            mWebView.evaluateJavascript(script, new ValueCallback2<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        } else {
            // The script becomes the body of an immediately invoked function, e.g. "a()" turns
            // into javascript:(function(){a()}()); since the script is passed as a format
            // argument, a percent sign inside it is not parsed as a format code.
            mWebView.loadUrl(String.format("javascript:(function(){%s}())", script));
        }
    }
}
