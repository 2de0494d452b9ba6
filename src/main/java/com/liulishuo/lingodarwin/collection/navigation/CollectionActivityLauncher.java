package com.liulishuo.lingodarwin.collection.navigation;

import android.app.Activity;

import kotlin.Metadata;

/**
 * Starts the collection screen from the given activity.
 */
@Metadata
public interface CollectionActivityLauncher {
    void launch(Activity activity);
}
