/*
 * A LRU cache that maps a class to its canonical name, computed on a miss. Classes without a
 * canonical name give null, which LruCache does not store.
 */
package com.liulishuo.thanos.user.behavior

import android.util.LruCache

class ClassNameCache : LruCache<Class<*>, String> {
    constructor(maxSize: Int) : super(maxSize)

    override fun create(klass: Class<*>): String? {
        return toKey(klass)
    }

    protected fun toKey(klass: Class<*>): String? {
        return klass.canonicalName
    }
}
