package com.liulishuo.lingodarwin.center.preference;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Preferences that also keep objects by key. The objects live in memory; a cache that
 * {@link #shouldPersist() persists} also writes them (as JSON) into its preferences, so a later
 * run reads them back.
 */
public abstract class ObjectCache extends BaseSharedPreferences {
    private static final Gson GSON = new Gson();
    private final Map<String, Object> memory = new ConcurrentHashMap<>();

    public ObjectCache(String name) {
        super(name);
    }

    /** Whether objects are written into the preferences too (default: memory only). */
    protected boolean shouldPersist() {
        return false;
    }

    /** Keeps [value] under [key]; a null value removes it. */
    public boolean putObject(Object value, String key) {
        if (value == null) {
            memory.remove(key);
            return !shouldPersist() || remove(key);
        }
        memory.put(key, value);
        return !shouldPersist() || putString(key, GSON.toJson(value));
    }

    /** The object under [key] (from memory, else the persisted JSON), or null. */
    public <T> T getObject(String key, Class<T> clazz) {
        Object value = memory.get(key);
        if (clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        if (!shouldPersist()) {
            return null;
        }
        String json = getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            T parsed = GSON.fromJson(json, clazz);
            if (parsed != null) {
                memory.put(key, parsed);
            }
            return parsed;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
