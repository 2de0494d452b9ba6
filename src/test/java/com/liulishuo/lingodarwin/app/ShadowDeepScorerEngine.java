package com.liulishuo.lingodarwin.app;

import com.liulishuo.lingoscorer.DeepScorerEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The start's host for the scorer engine, whose native libraries (delite, lingoscorer) the tree
 * does not hold: the class loads, and asking the engine fails with an exception, as the app's own
 * check (AssetManager.tryUpdateDS3Resource) expects, instead of an Error on a background thread
 * that the app's crash handler answers by ending the process.
 */
@Implements(DeepScorerEngine.class)
public class ShadowDeepScorerEngine {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String deepScorerVersion() {
        throw new IllegalStateException("no native delite library on the JVM");
    }
}
