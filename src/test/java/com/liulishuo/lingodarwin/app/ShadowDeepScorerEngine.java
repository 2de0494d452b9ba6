package com.liulishuo.lingodarwin.app;

import com.liulishuo.lingoscorer.DeepScorerEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The start's host for the scorer engine, whose native libraries (delite, lingoscorer) the tree
 * does not hold: the class loads without them, and the engine reports the host's version, which the
 * app sends when it asks its armory for the scorers' resource (AssetManager.tryUpdateDS3Resource).
 */
@Implements(DeepScorerEngine.class)
public class ShadowDeepScorerEngine {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String deepScorerVersion() {
        return "host-1";
    }
}
