/*
 * Holds a WebView by weak reference, so it does not keep the view alive, together with a name, an
 * index and an enabled flag that starts true.
 */
package com.liulishuo.lingoweb.safe;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

class JsCallback {
    private WeakReference<WebView> viewRef;
    private String name;
    private int mIndex;
    private boolean enabled = true;

    JsCallback(WebView view, String name, int index) {
        this.viewRef = new WeakReference<>(view);
        this.name = name;
        this.mIndex = index;
    }

    public static class JsCallbackException extends Exception {
        JsCallbackException(String detailMessage) {
            super(detailMessage);
        }
    }
}
