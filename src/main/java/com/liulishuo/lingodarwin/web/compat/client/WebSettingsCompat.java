/*
 * Engine-neutral settings surface returned by WebViewProvider.getSettings. The wrappers in this
 * module use only the user agent getter and setter and setJavaScriptEnabled, reaching them through
 * the provider on every call. Plugin state and zoom density take the compat enums that the mapping
 * tables index by ordinal, so adding enum constants means extending those tables as well.
 */
package com.liulishuo.lingodarwin.web.compat.client;

import com.liulishuo.lingodarwin.web.compat.PluginStateCompat;
import com.liulishuo.lingodarwin.web.compat.ZoomDensityCompat;

public interface WebSettingsCompat {
    /**
     * Interface fields are implicitly public static final, so this constant is shared by all
     * implementations and points to the single NoOp instance.
     */
    NoOp DEFAULT = NoOp.INSTANCE;

    String getUserAgentString();

    void setAllowFileAccess(boolean enabled);

    void setAppCacheEnabled(boolean enabled);

    void setAppCacheMaxSize(long appCacheMaxSize);

    void setAppCachePath(String appCachePath);

    void setBuiltInZoomControls(boolean enabled);

    void setCacheMode(int mode);

    void setDatabaseEnabled(boolean enabled);

    void setDomStorageEnabled(boolean enabled);

    void setJavaScriptCanOpenWindowsAutomatically(boolean enabled);

    void setJavaScriptEnabled(boolean enabled);

    void setLoadWithOverviewMode(boolean enabled);

    void setLoadsImagesAutomatically(boolean enabled);

    void setMediaPlaybackRequiresUserGesture(boolean enabled);

    void setPluginState(PluginStateCompat pluginStateCompat);

    void setSaveFormData(boolean enabled);

    void setSavePassword(boolean enabled);

    void setSupportMultipleWindows(boolean enabled);

    void setSupportZoom(boolean enabled);

    void setTextZoom(int textZoom);

    void setUseWideViewPort(boolean enabled);

    void setUserAgentString(String ua);

    void setZoomDensity(ZoomDensityCompat zoomDensityCompat);

    /**
     * The private constructor makes INSTANCE the only NoOp that can exist; the class declares no
     * methods.
     */
    public static final class NoOp {
        /**
         * Package-private, so code outside this package reaches it only through
         * WebSettingsCompat.DEFAULT.
         */
        static final NoOp INSTANCE = new NoOp();

        private NoOp() {
        }
    }
}
