/*
 * Abstracts opening a collection screen: callers pass the current Activity, and the launch is made
 * from it.
 */
package com.liulishuo.lingodarwin.collection.navigation;

import android.app.Activity;

public interface CollectionActivityLauncher {
    void launch(Activity activity);
}
