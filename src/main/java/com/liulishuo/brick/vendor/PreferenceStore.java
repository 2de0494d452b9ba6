package com.liulishuo.brick.vendor;

import android.content.Context;

/**
 * The app's object store under the name some callers use: {@code PreferenceStore.get(context)}
 * is {@link KvStore#getInstance(Context)} (objects kept as JSON in one preference file).
 */
public final class PreferenceStore {
    private PreferenceStore() {
    }

    public static KvStore get(Context context) {
        return KvStore.getInstance(context);
    }
}
