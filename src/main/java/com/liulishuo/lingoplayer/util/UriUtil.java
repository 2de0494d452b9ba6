package com.liulishuo.lingoplayer.util;

import android.net.Uri;

/**
 * Uris of the files the players play from the app's assets: ExoPlayer's data sources read the
 * {@code asset:///} scheme.
 */
public final class UriUtil {

    private UriUtil() {
    }

    /** The asset at {@code path} (relative to the assets folder). */
    public static Uri assetUri(String path) {
        return Uri.parse("asset:///" + path);
    }

    /** A sound of the app's assets, by its file name. */
    public static Uri uriOf(String assetName) {
        return assetUri(assetName);
    }
}
