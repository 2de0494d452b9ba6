/*
 * Engine-neutral web view abstraction that the adapters and JsEvaluator forward to, covering
 * loading, history, navigation, JavaScript injection and evaluation, view layout and scrolling
 * flags. Settings are reached through getSettings, and page and chrome events are attached through
 * setPageListener, setClient and setChromeClient. Callers hold only this interface, so one
 * engine's view can be swapped for another without changing them.
 */
package com.liulishuo.lingodarwin.web.compat.client;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface WebViewProvider {
    boolean canGoBack();

    /**
     * Results come back through the engine-neutral ValueCallback2 rather than an engine-specific
     * callback type.
     */
    void evaluateJavascript(String script, ValueCallback2<String> resultCallback);

    void setPageListener(ImplHolder implHolder);

    WebSettingsCompat getSettings();

    View getView();

    void goBack();

    void setClient(ChromeClient chromeClient);

    void setChromeClient(ChromeClient2 chromeClient2);

    /**
     * Returns a boolean, letting the caller learn whether the runnable was accepted.
     */
    boolean post(Runnable runnable);

    String getUrl();

    List<String> getHistory();

    void addJavascriptInterface(Object object, String name);

    void setHorizontalScrollBarEnabled(boolean enabled);

    void setVerticalScrollBarEnabled(boolean enabled);

    void setWebContentsDebuggingEnabled(boolean enabled);

    void setDrawingCacheEnabled(boolean enabled);

    void reload();

    void setLayoutParams(ViewGroup.LayoutParams layoutParams);

    void loadData(String data, String mimeType, String encoding);

    void stopLoading();

    void setLongClickable(boolean enabled);

    void setScrollBarStyle(int style);

    void loadUrl(String url);

    void setScrollbarFadingEnabled(boolean enabled);
}
