package com.liulishuo.brick.vendor;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A key-value store of objects kept on disk: each value is written as its Gson JSON under its key
 * in one preference file of the app, so it outlives the process. One store per application.
 */
public final class KvStore {
    private static final String FILE = "brick.kvstore";
    private static volatile KvStore instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private KvStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static KvStore getInstance(Context context) {
        KvStore store = instance;
        if (store == null) {
            synchronized (KvStore.class) {
                store = instance;
                if (store == null) {
                    store = new KvStore(context);
                    instance = store;
                }
            }
        }
        return store;
    }

    /** The object stored under [key], or null when there is none or it no longer reads as [type]. */
    public <T> T getObject(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** Stores [value] under [key]; a null value removes the key. */
    public void setObject(String key, Object value) {
        if (value == null) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().putString(key, gson.toJson(value)).commit();
        }
    }

    /** Stores [list] under [key] as one JSON array; a null list removes the key. */
    public void putList(String key, List<?> list) {
        setObject(key, list);
    }

    /** The list stored under [key] with elements of [type]; empty when there is none or it no longer reads. */
    public <T> List<T> getList(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        if (json != null) {
            try {
                List<T> list = gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
                if (list != null) {
                    return list;
                }
            } catch (JsonParseException e) {
                // falls through to the empty list
            }
        }
        return new ArrayList<>();
    }
}
