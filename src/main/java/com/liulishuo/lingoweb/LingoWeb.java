/*
 * Loads pages into a WebView host and exposes native objects to the page's JavaScript. While a
 * dispatch page shows, EntranceUrlInterceptor prefetches the entrance page through the given
 * ResponseLoader, using the current user agent. loadUrlWithTimeout starts that prefetch and falls
 * back to a direct load when the interceptor reports a timeout. canGoBack keeps back navigation
 * from returning to the dispatch page alone.
 */
package com.liulishuo.lingoweb;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LingoWeb {

    private WebViewBridge webViewHost;

    private String currentUrl;
    private String userAgent;

    /**
     * Request interceptors reach this through getLoader to read the prefetched entrance page back.
     */
    private EntranceUrlInterceptor loader;

    private kotlin.jvm.functions.Function1<String, String> urlTransformer;

    public interface LoadCallback {
        void onRetry();
    }


    public LingoWeb(@NonNull WebViewBridge loadHost, @NonNull final ResponseLoader responseLoader) {
        this.webViewHost = loadHost;
        userAgent = loadHost.getUserAgent();
        loader = new EntranceUrlInterceptor(new EntranceUrlInterceptor.ResourceFetcher() {
            @Override
            public HttpResponse fetch(String url) throws Exception {
                // The header is built on each fetch from the userAgent field as it is then, so
                // fetches made after attachWebView send the extended agent.
                Map<String, String> header = new HashMap<>();
                header.put("User-Agent", userAgent);
                return responseLoader.load(url, header);
            }
        });
    }

    public void attachBridge(@NonNull final LegacyJsBridge legacyJsBridge) {
        webViewHost.setJavaScriptEnabled(true);
        webViewHost.addJavascriptInterface(legacyJsBridge, "AndroidApi");
    }

    public void attachBard(@NonNull final Bard bard, @Nullable Lifecycle lifecycle) {
        webViewHost.setJavaScriptEnabled(true);
        // attachBridge and attachBard register under the same JavaScript name, "AndroidApi".
        webViewHost.addJavascriptInterface(bard, "AndroidApi");
        if (lifecycle != null) {
            lifecycle.addObserver(bard);
        }
    }

    public void attachWebView(@NonNull String appNameWithVersion, @NonNull final String appVersion, @NonNull final String bridgeName) {
        String applyedUserAgent = com.liulishuo.lingoweb.utils.UserAgentUtils.buildUserAgent(bridgeName, appNameWithVersion, appVersion);
        // The host's agent, a space, then the built part; it is stored so that prefetch requests
        // send the same agent as the WebView.
        userAgent = String.format("%s %s", webViewHost.getUserAgent(), applyedUserAgent);
        webViewHost.setUserAgent(userAgent);
        Logger.debug(String.format("jsbridge attach webview userAgent = %s", userAgent));
    }


    public void loadUrl(String url) {
        // 1000 goes unchanged to startFetch as the timeout, and no retry callback is given.
        loadUrlWithTimeout(url, 1000, null);
    }

    public void loadUrlWithTimeout(final String url, long timeout, final LoadCallback callback) {
        String loadUrl = url;
        if(urlTransformer != null) {
            // From here on only the transformed url is prefetched, shown and retried.
            loadUrl = urlTransformer.invoke(url);
        }

        // Below API 21 nothing is prefetched, currentUrl stays unchanged and callback is never
        // called.
        if (Build.VERSION.SDK_INT >= 21) {
            currentUrl = loadUrl;
            final String retryUrl = loadUrl;
            // Prefetch the page and show a dispatch page meanwhile; on timeout load the url directly.
            loader.startFetch(loadUrl, timeout, new EntranceUrlInterceptor.TimeoutListener() {
                @Override
                public void onTimeout() {
                    Logger.debug("LingoWeb start timeout retry loadUrl");
                    webViewHost.loadUrl(retryUrl);
                    if (callback != null) {
                        callback.onRetry();
                    }
                }
            });
            Logger.debug("LingoWeb start dispatch");
            webViewHost.loadData(loader.buildRedirectPage(loadUrl), "text/html", "utf-8");
        } else {
            webViewHost.loadUrl(loadUrl);
        }
    }

    public boolean canGoBack() {
        if (webViewHost.canGoBack()) {
            List<String> historyList = webViewHost.getJsBridgeNames();
            StringBuilder builder = new StringBuilder();
            for (String history : historyList) {
                builder.append(history).append('\n');
            }
            Logger.debug(String.format("historyList size = %d content = %s", historyList.size(), builder.toString()));
            // A history with exactly one entry that bears the dispatch marker would only lead back
            // to the dispatch page, so back is refused.
            if (historyList.size() == 1 && loader.hasDispatchMarker(historyList.get(0))) {
                return false;
            }

            return true;
        }
        return false;
    }


    public EntranceUrlInterceptor getLoader() {
        return loader;
    }

}
