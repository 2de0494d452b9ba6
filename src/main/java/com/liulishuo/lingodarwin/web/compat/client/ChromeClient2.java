/*
 * Callback interface for page events whose default methods do nothing except route to the static
 * Defaults helpers. Implementers override only the events they need; those that keep the defaults
 * ignore errors and return false for URL overriding. The static helpers let an override still call
 * the baseline behavior explicitly.
 */
package com.liulishuo.lingodarwin.web.compat.client;

import android.graphics.Bitmap;

public interface ChromeClient2 {

    Object getImpl();

    default void onPageStarted(WebViewProvider webViewProvider, String url, Bitmap favicon) {
    }

    default void onReceivedError(WebViewProvider webViewProvider, int errorCode, String description, String failingUrl) {
        Defaults.onReceivedError(this, webViewProvider, errorCode, description, failingUrl);
    }

    default boolean shouldOverrideUrlLoading(WebViewProvider webViewProvider, String url) {
        return Defaults.shouldOverrideUrlLoading(this, webViewProvider, url);
    }

    /**
     * Holds the baseline bodies as static methods taking the client as first argument;
     * onReceivedIcon is here even though the interface declares no matching default.
     */
    public static final class Defaults {

        public static void onReceivedError(ChromeClient2 chromeClient, WebViewProvider webViewProvider, int errorCode, String description, String failingUrl) {

        }

        public static void onReceivedIcon(ChromeClient2 chromeClient, WebViewProvider webViewProvider, String str, Bitmap bitmap) {

        }

        /**
         * Returns false for every URL regardless of its arguments.
         */
        public static boolean shouldOverrideUrlLoading(ChromeClient2 chromeClient, WebViewProvider webViewProvider, String url) {
            return false;
        }
    }
}
