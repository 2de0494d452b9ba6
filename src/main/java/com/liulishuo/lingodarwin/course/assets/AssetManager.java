package com.liulishuo.lingodarwin.course.assets;

import kotlin.Metadata;

@Metadata
public final class AssetManager extends AssetStore {
    public static final AssetManager INSTANCE = new AssetManager();

    private AssetManager() {
        // Calls AssetStore's synthetic default constructor; the mask 1 makes its first argument
        // take its default.
        super(null, 1, null);
    }
}
