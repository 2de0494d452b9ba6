/*
 * Turns an asset key into the local URL of the matching asset through AssetUtils, looking the key
 * up in the supplied map.
 */
package com.liulishuo.lingodarwin.exercise.c2c;

import com.liulishuo.lingodarwin.course.assets.Asset;
import com.liulishuo.lingodarwin.course.assets.AssetUtils;

import java.util.Map;

public final class AssetTextLookup {

    /**
     * Returns null when no asset has this key.
     */
    private static final String resolveAsset(String key, Map<String, ? extends Asset> assets) {
        Asset asset = assets.get(key);
        if (asset != null) {
            return AssetUtils.getLocalURL(asset);
        }
        return null;
    }

    /**
     * The text itself is used as the key, and the raw map is passed on to resolveAsset unchanged.
     */
    public static final String lookupText(String text, Map assets) {
        return resolveAsset(text, assets);
    }
}
