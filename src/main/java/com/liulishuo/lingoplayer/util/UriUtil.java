package com.liulishuo.lingoplayer.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Uris the players understand: the files of the app's assets (ExoPlayer's data sources read the
 * {@code asset:///} scheme) and concatenated uris for the player's MediaSourceBuilder.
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

    /** A sound of the app's assets, by its file name, for the sound players. */
    public static Uri buildAssetUri(String assetName) {
        return assetUri(assetName);
    }

    /**
     * The uri of a media address as it is given: a url with a scheme as it stands, a bare file
     * path as a file uri.
     */
    public static Uri buildRawUri(String path) {
        Uri uri = Uri.parse(path);
        return uri.getScheme() == null ? Uri.fromFile(new java.io.File(path)) : uri;
    }

    /**
     * One uri that plays the given uris one after another: "lls://concat?urls=a,b", which
     * MediaSourceBuilder turns into a ConcatenatingMediaSource.
     */
    public static Uri buildConcatUri(List<String> uris) {
        return new Uri.Builder().scheme("lls").authority("concat")
                .appendQueryParameter("urls", TextUtils.join(",", uris)).build();
    }
}
