/*
 * Stores and retrieves Parcelable values by string key, typed by the requested class.
 */
package com.liulishuo.canary.data.local;

import android.os.Parcelable;

public abstract interface KeyValueCache {
    
    public abstract void putParcelable(String key, Parcelable value);
    
    public abstract <T extends Parcelable> T getParcelable(String key, Class<T> clazz);
}
