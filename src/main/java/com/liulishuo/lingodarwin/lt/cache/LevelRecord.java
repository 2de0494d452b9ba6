/*
 * Keeps one plan's list of TestActivity objects in an ObjectCache store whose name joins
 * dw.lt.cache with the plan id, so plans 3 and 31 use dw.lt.cache3 and dw.lt.cache31. Reads,
 * writes and the emptiness check all go through the single key key.test.activity.
 */
package com.liulishuo.lingodarwin.lt.cache;

import android.content.Context;

import com.liulishuo.lingodarwin.center.app.AppContext;
import com.liulishuo.lingodarwin.center.preference.ObjectCache;
import com.liulishuo.lingodarwin.lt.model.TestActivity;

import java.util.ArrayList;

public class LevelRecord extends ObjectCache {
    public LevelRecord(int planId) {
        super("dw.lt.cache" + planId);
    }

    public boolean hasCachedTests() {
        ArrayList<TestActivity> openTests = getCachedTests();
        // False both when nothing was cached (null) and when an empty list was cached.
        return openTests != null && openTests.size() > 0;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<TestActivity> getCachedTests() {
        return (ArrayList<TestActivity>) getObject("key.test.activity");
    }

    /**
     * A failed write (putObject answers false) is ignored, so the caller cannot tell that caching
     * failed.
     */
    public void cacheTests(ArrayList<TestActivity> activityArrayList) {
        putObject(activityArrayList, "key.test.activity");
    }

    public void clear() {
        clearAll();
    }

    @Override
    public Context getContext() {
        return AppContext.getApplicationLegacy();
    }

    @Override
    protected boolean isEnabled() {
        return true;
    }
}
