package com.liulishuo.lingodarwin.web.compat.client;

import com.liulishuo.lingodarwin.web.compat.PluginStateCompat;
import com.liulishuo.lingodarwin.web.compat.ZoomDensityCompat;

import kotlin.Metadata;

@Metadata
public interface WebSettingsCompat {
    /**
     * DEFAULT is the NoOp marker instance, not a usable settings implementation.
     */
    NoOp DEFAULT = NoOp.INSTANCE;

    String getUserAgentString();

    void setAllowFileAccess(boolean z);

    void setAppCacheEnabled(boolean z);

    void setAppCacheMaxSize(long j);

    void setAppCachePath(String str);

    void setBuiltInZoomControls(boolean z);

    void setCacheMode(int i);

    void setDatabaseEnabled(boolean z);

    void setDomStorageEnabled(boolean z);

    void setJavaScriptCanOpenWindowsAutomatically(boolean z);

    void setJavaScriptEnabled(boolean z);

    void setLoadWithOverviewMode(boolean z);

    void setLoadsImagesAutomatically(boolean z);

    void setMediaPlaybackRequiresUserGesture(boolean z);

    /**
     * Engines translate PluginStateCompat through their own mapping table before applying it.
     */
    void setPluginState(PluginStateCompat pluginStateCompat);

    void setSaveFormData(boolean z);

    void setSavePassword(boolean z);

    void setSupportMultipleWindows(boolean z);

    void setSupportZoom(boolean z);

    void setTextZoom(int i);

    void setUseWideViewPort(boolean z);

    void setUserAgentString(String str);

    void setZoomDensity(ZoomDensityCompat zoomDensityCompat);

    @Metadata
    public static final class NoOp {
        static final NoOp INSTANCE = new NoOp();

        private NoOp() {
        }
    }
}
