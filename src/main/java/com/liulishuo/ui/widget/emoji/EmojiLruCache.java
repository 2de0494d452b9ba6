/*
 * Wraps the androidx LruCache so that callers can skip storing null values and can be told when an
 * entry leaves the cache without being replaced. Creation and sizing behave as in the base class,
 * so each entry counts as one toward maxSize.
 */
package com.liulishuo.ui.widget.emoji;

import androidx.collection.LruCache;

public class EmojiLruCache<K, O> extends LruCache<K, O> {
    private EvictionListener<K, O> listener = null;

    public EmojiLruCache(int maxSize) {
        super(maxSize);
    }

    public void putIfNotNull(K key, O value) {
        // LruCache.put throws on a null value, so a null here is dropped and nothing is stored.
        if(value != null) {
            this.put(key, value);
        }
    }

    @Override
    public void trimToSize(int maxSize) {
        super.trimToSize(maxSize);
    }

    @Override
    protected O create(K key) {
        return super.create(key);
    }

    @Override
    protected void entryRemoved(boolean evicted, K key, O oldValue, O newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // The base class passes a null newValue when an entry is evicted or removed, so replacing
        // a key through put does not notify the listener.
        if(this.listener != null && newValue == null) {
            this.listener.onEntryEvicted(key, oldValue);
        }

    }

    @Override
    protected int sizeOf(K key, O value) {
        return super.sizeOf(key, value);
    }

    public interface EvictionListener<K, O> {
        void onEntryEvicted(K key, O value);
    }
}
