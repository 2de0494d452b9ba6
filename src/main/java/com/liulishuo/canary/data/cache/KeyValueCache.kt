package com.liulishuo.canary.data.cache

import android.os.Parcelable

/**
 * Where the canary library keeps what it must remember (the last canary, recorded actions):
 * parcelables by key. get gives null for a key that holds nothing.
 */
interface KeyValueCache {

    operator fun <T : Parcelable?> get(key: String, clazz: Class<T>): T?

    fun put(key: String, parcelable: Parcelable)
}
