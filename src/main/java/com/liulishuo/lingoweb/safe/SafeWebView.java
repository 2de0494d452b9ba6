/*
 * WebView subclass that keeps named Java objects wrapped in JsMethodHandler and, instead of the
 * platform bridge, injects each one's script through javascript: URLs on page start and on every
 * progress change. Page calls come back as JS prompts, which the chrome client routes to the
 * handler named in the prompt's payload and answers with its result. Clients of the nested
 * ReportingWebViewClient and JsPromptChromeClient types are held back until an interface is
 * registered or a URL is loaded. The WebViewClient forwards load, error and performance-timing
 * events to WebViewMonitor, and destroy clears the maps and a static framework reference.
 */
package com.liulishuo.lingoweb.safe;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.liulishuo.thanos.webview.WebViewMonitor;

/**
 * Use {@link SafeWebView}, don't need to call {@link SafeWebView#addJavascriptInterface(Object, String)}
 * every page started.
 * <p>
 * Make sure to set custom WebViewClient extends {@link ReportingWebViewClient}, and set custom
 * WebChromeClient extends {@link JsPromptChromeClient}.
 * <p>
 */
public class SafeWebView extends WebView {

    /**
     * A client of one of the nested types, set while no interface is registered; it is installed
     * by restorePendingClients on the next addJavascriptInterface or loadUrl.
     */
    private ReportingWebViewClient pendingWebViewClient;
    private JsPromptChromeClient pendingChromeClient;

    /**
     * Interface name to handler; it stays null until the first addJavascriptInterface, and that
     * null check is how the other methods tell whether interfaces exist.
     */
    private Map<String, JsMethodHandler> jsInterfaces;

    /**
     * Scripts that, while this map is non-null, are re-run on every page start and progress
     * change, each wrapped by buildEvalScript.
     */
    private Map<Integer, String> pendingScripts;

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeSearchBoxBridge();
        getSettings().setAllowFileAccess(false);
    }

    @Override
    @Deprecated
    public void addJavascriptInterface(Object object, String name) {
        // Does not call super, so the object is never exposed through the platform bridge; the map
        // is created lazily and a repeated name replaces the earlier handler.
        if (jsInterfaces == null) {
            jsInterfaces = new HashMap<>();
        }
        jsInterfaces.put(name, new JsMethodHandler(object, name));
        // Runs after the put, so from here on the map is non-null and later client setters install
        // directly.
        restorePendingClients();
        if (jsInterfaces != null) {
            injectJsInterfaces();
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Only the nested client types are deferred; a later pending client replaces an earlier
        // one, and restorePendingClients will overwrite any plain client set in between.
        if (client instanceof ReportingWebViewClient) {
            if (jsInterfaces != null) {
                super.setWebViewClient(client);
            } else {
                pendingWebViewClient = (ReportingWebViewClient) client;
            }
        } else {
            super.setWebViewClient(client);
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (client instanceof JsPromptChromeClient) {
            if (jsInterfaces != null) {
                super.setWebChromeClient(client);
            } else {
                pendingChromeClient = (JsPromptChromeClient) client;
            }
        } else {
            super.setWebChromeClient(client);
        }
    }

    @Override
    public void destroy() {
        // The maps are cleared but not nulled, so later callbacks still run the injection loops
        // over empty maps.
        if (jsInterfaces != null) {
            jsInterfaces.clear();
        }
        if (pendingScripts != null) {
            pendingScripts.clear();
        }
        removeAllViews();
        setVisibility(GONE);
        // ViewGroup.removeAllViews detaches every child of the parent, not just this view.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeAllViews();
        }
        // Runs before super.destroy so the static reference is dropped while the view still
        // exists.
        clearBrowserFrameConfigCallback();
        super.destroy();
    }

    @Override
    public void loadUrl(String url) {
        // A page loaded without any interface still gets the held-back clients, e.g.
        // setWebViewClient(reporting) then loadUrl installs that client before the load starts.
        if (jsInterfaces == null) {
            restorePendingClients();
        }
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> extraHeaders) {
        if (jsInterfaces == null) {
            restorePendingClients();
        }
        super.loadUrl(url, extraHeaders);
    }

    private void restorePendingClients() {
        // Install the held-back clients directly, then drop the held references.
        if (pendingChromeClient != null) {
            super.setWebChromeClient(pendingChromeClient);
            pendingChromeClient = null;
        }
        if (pendingWebViewClient != null) {
            super.setWebViewClient(pendingWebViewClient);
            pendingWebViewClient = null;
        }
    }

    /**
     * Each entry calls the overridden loadUrl; because jsInterfaces is non-null here, that skips
     * restorePendingClients and goes straight to super.
     */
    private void injectJsInterfaces() {
        for (Map.Entry<String, JsMethodHandler> jsMethodHandlerEntry : jsInterfaces.entrySet()) {
            loadUrl(buildInjectScript(jsMethodHandlerEntry.getKey(), jsMethodHandlerEntry.getValue().getScriptBody()));
        }
    }

    private void runPendingScripts() {
        for (Map.Entry<Integer, String> pendingScriptEntry : pendingScripts.entrySet()) {
            loadUrl(buildEvalScript(pendingScriptEntry.getValue()));
        }
    }

    /**
     * For key "app" the flag is window.__injectFlag_app__, so a second injection into the same
     * page logs and returns instead of re-running the script; a new page has no flag and gets it
     * again.
     */
    public String buildInjectScript(String key, String script) {
        String injectFlagName = String.format("__injectFlag_%1$s__", key);
        return "javascript:try{(function(){if(window." + injectFlagName + "){console.log('"
                + injectFlagName + " has been injected');return;}window." + injectFlagName + "=true;" + script + "}())}catch(e){console.warn(e)}";
    }

    public String buildEvalScript(String script) {
        // Errors thrown by the script are logged with console.warn instead of propagating.
        return "javascript:try{" + script + "}catch(e){console.warn(e)}";
    }


    // Clears the static BrowserFrame.sConfigCallback reference via reflection.
    private void clearBrowserFrameConfigCallback() {
        // Below JELLY_BEAN the BrowserFrame class is reached through the types of the mWebViewCore
        // and mBrowserFrame fields; from JELLY_BEAN on it is loaded by name, and any missing field
        // or class is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Field sConfigCallbackField = WebView.class.getDeclaredField("mWebViewCore").getType()
                        .getDeclaredField("mBrowserFrame").getType().getDeclaredField("sConfigCallback");
                sConfigCallbackField.setAccessible(true);
                // Setting a static field takes a null target object.
                sConfigCallbackField.set(null, null);
            } catch (NoSuchFieldException e) {
                // Nothing to do
            } catch (IllegalAccessException e) {
                // Nothing to do
            }
        } else {
            try {
                Class<?> browserFrameClazz = Class.forName("android.webkit.BrowserFrame");
                Field sConfigCallbackField = browserFrameClazz.getDeclaredField("sConfigCallback");
                if (sConfigCallbackField != null) {
                    sConfigCallbackField.setAccessible(true);
                    sConfigCallbackField.set(null, null);
                }
            } catch (NoSuchFieldException e) {
                // Nothing to do
            } catch (ClassNotFoundException e) {
                // Nothing to do
            } catch (IllegalAccessException e) {
                // Nothing to do
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
    protected boolean removeSearchBoxBridge() {
        try {
            // Only on API 11 through 16 is removeJavascriptInterface called, reflectively; the
            // result is true only when that call completes, and false on other versions or any
            // exception.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Method method = this.getClass().getMethod("removeJavascriptInterface", String.class);
                method.invoke(this, "searchBoxJavaBridge_");
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public class ReportingWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            // Called once per loaded resource, so the monitor sees each resource arriving.
            WebViewMonitor.INSTANCE.onContentArriving();
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On API 19 and up, the page is asked for resource and paint entries plus
                // navigation timing as one JSON string, produced only when window.performance, its
                // timing and getEntriesByType all exist; the string goes to
                // PerformanceReportCallback with this page's URL.
                view.evaluateJavascript("if(window.performance && window.performance.timing && window.performance.getEntriesByType)" +
                        "{JSON.stringify([window.performance.getEntriesByType('resource')," +
                        "window.performance.getEntriesByType('paint'), " +
                        "window.performance.timing])}", new PerformanceReportCallback(url));
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The request-based error carries its code only from API 23, so older versions are not
            // reported here and rely on the deprecated overload below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                WebViewMonitor.INSTANCE.onError(error.getErrorCode(), error.getDescription().toString());
            }
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Reports the HTTP status code, e.g. 404, with its reason phrase.
                WebViewMonitor.INSTANCE.onError(errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Reports the primary SSL error code; super then applies the default handling for the
            // handler.
            WebViewMonitor.INSTANCE.onError(error.getPrimaryError(), error.toString());
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            WebViewMonitor.INSTANCE.onError(errorCode, description);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebViewMonitor.INSTANCE.onPageStart(url);
            // Interfaces and pending scripts are injected before super so they are in place as
            // early as the page starts.
            WebViewMonitor.INSTANCE.setKernelDescription("Android WebKit WebView");
            if (jsInterfaces != null) {
                injectJsInterfaces();
            }
            if (pendingScripts != null) {
                runPendingScripts();
            }
            super.onPageStarted(view, url, favicon);
        }
    }

    public class JsPromptChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Injection repeats on every progress step because a new page may not yet have the
            // flag; the per-key flag keeps repeats in one page from re-running the script.
            if (jsInterfaces != null) {
                injectJsInterfaces();
            }
            if (pendingScripts != null) {
                runPendingScripts();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Prompts that are not bridge messages, or arrive before any interface exists, get the
            // normal dialog handling.
            if (jsInterfaces == null || !JsMethodHandler.isJsMessage(message)) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
            JSONObject payload = JsMethodHandler.parseMessage(message);
            String name = JsMethodHandler.getCallbackName(payload);
            if (name != null) {
                final JsMethodHandler handler = jsInterfaces.get(name);
                if (handler != null) {
                    // The handler's return value becomes the prompt's return value in the page.
                    result.confirm(handler.invoke(view, payload));
                    return true;
                }
            }
            // A payload without a name, or naming no registered interface, cancels the prompt;
            // returning true in both cases means no dialog is shown.
            result.cancel();
            return true;
        }
    }

}
