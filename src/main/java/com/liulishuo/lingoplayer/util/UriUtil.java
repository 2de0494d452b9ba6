package com.liulishuo.lingoplayer.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Uris the player's MediaSourceBuilder understands.
 */
public final class UriUtil {

    private UriUtil() {
    }

    /**
     * One uri that plays the given uris one after another: "lls://concat?urls=a,b", which
     * MediaSourceBuilder turns into a ConcatenatingMediaSource.
     */
    public static Uri buildConcatUri(List<String> uris) {
        return Uri.parse("lls://concat?urls=" + TextUtils.join(",", uris));
    }
}
