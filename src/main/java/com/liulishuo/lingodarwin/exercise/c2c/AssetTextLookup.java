package com.liulishuo.lingodarwin.exercise.c2c;

import com.liulishuo.lingodarwin.course.assets.Asset;
import com.liulishuo.lingodarwin.course.assets.AssetUtils;
import com.liulishuo.lingodarwin.course.assets.UrlProvider;

import java.util.Map;

public final class AssetTextLookup {

    /**
     * Returns null when no asset has this key. A found asset must be a UrlProvider or the cast
     * throws.
     */
    private static final String resolveAsset(String str, Map<String, ? extends Asset> map) {
        Asset asset = map.get(str);
        if (asset != null) {
            return AssetUtils.getLocalURL((UrlProvider) asset);
        }
        return null;
    }

    public static final String lookupText(String text, Map assets) {
        return resolveAsset(text, assets);
    }
}
