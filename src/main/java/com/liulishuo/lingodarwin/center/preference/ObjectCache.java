package com.liulishuo.lingodarwin.center.preference;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A named preferences file that also keeps objects. An object put under a key is kept in memory
 * and, when {@link #shouldPersist()}, written to the preferences as its Java serialization in
 * Base64 (so it must be Serializable), from where a later {@link #getObject(String)} reads it
 * back. A disabled cache ({@link #isEnabled()} false) keeps and answers nothing.
 */
public abstract class ObjectCache<T> extends BaseSharedPreferences {

    private final Map<String, T> objects = new HashMap<>();

    public ObjectCache(String name) {
        super(name);
    }

    protected boolean isEnabled() {
        return true;
    }

    protected boolean shouldPersist() {
        return true;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /** Keeps the object under the key; false when the cache is disabled or the write fails. */
    public synchronized boolean putObject(T object, String key) {
        if (!isEnabled()) {
            return false;
        }
        if (object == null) {
            objects.remove(key);
            return !shouldPersist() || remove(key);
        }
        objects.put(key, object);
        if (!shouldPersist()) {
            return true;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject((Serializable) object);
            out.close();
            return putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            return false;
        }
    }

    /** Removes the object kept under the key, in memory and in the file. */
    @Override
    public synchronized void clearString(String key) {
        objects.remove(key);
        super.clearString(key);
    }

    /** Removes every object, in memory and in the file. */
    @Override
    public synchronized boolean clearAll() {
        objects.clear();
        return super.clearAll();
    }

    /** The object kept under the key, or null when there is none or it cannot be read. */
    @SuppressWarnings("unchecked")
    public synchronized T getObject(String key) {
        if (!isEnabled()) {
            return null;
        }
        T object = objects.get(key);
        if (object != null || !shouldPersist()) {
            return object;
        }
        String stored = getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
            object = (T) in.readObject();
            in.close();
        } catch (Exception e) {
            return null;
        }
        objects.put(key, object);
        return object;
    }
}
