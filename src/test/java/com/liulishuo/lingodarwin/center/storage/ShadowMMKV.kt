/*
 * Replaces MMKV's methods under Robolectric with a map per store id. A `mmkvWithID` call builds a
 * real MMKV object, then points its shadow at the shared map for that id. So every instance opened
 * with the same id reads and writes the same entries. Each encode and decode goes through `put`,
 * `has` and `get`, which lock on that map.
 */
package com.liulishuo.lingodarwin.center.storage

import android.content.Context
import com.tencent.mmkv.MMKV
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Test stand-in for MMKV's native store (its JNI library does not run on the JVM): each
 * `mmkvWithID` file is an in-memory map, kept for the test's process. Use with
 * `@Config(shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])`.
 */
@Implements(MMKV::class)
class ShadowMMKV {
    /**
     * The map this instance reads and writes. Only instances made without `mmkvWithID` keep this
     * empty map of their own; `mmkvWithID` swaps it for the shared one.
     */
    private var values: MutableMap<String, Any?> = HashMap()

    companion object {
        // Store id to its entries. It is static, so a store opened twice by id in the same process
        // sees what the first opening wrote.
        private val files = HashMap<String, MutableMap<String, Any?>>()

        @JvmStatic
        @Implementation
        fun initialize(context: Context): String = context.filesDir.absolutePath + "/mmkv"

        @JvmStatic
        @Implementation
        fun mmkvWithID(id: String): MMKV {
            // Calls MMKV's constructor that takes one primitive long, through reflection. The
            // shadowed methods below never read that value.
            val mmkv = ReflectionHelpers.callConstructor(MMKV::class.java, ClassParameter.from(Long::class.javaPrimitiveType, 0L))
            val shadow = org.robolectric.shadow.api.Shadow.extract<ShadowMMKV>(mmkv)
            // getOrPut runs under the `files` lock, so two threads opening the same new id end up
            // with one map, not two.
            shadow.values = synchronized(files) { files.getOrPut(id) { HashMap() } }
            return mmkv
        }
    }

    @Implementation fun encode(key: String, value: Boolean): Boolean = put(key, value)
    @Implementation fun encode(key: String, value: Int): Boolean = put(key, value)
    @Implementation fun encode(key: String, value: Long): Boolean = put(key, value)
    @Implementation fun encode(key: String, value: String?): Boolean = put(key, value)
    /**
     * The set is copied, so if the caller later changes its own set, the stored value does not
     * change.
     */
    @Implementation fun encode(key: String, value: Set<String>?): Boolean = put(key, value?.toSet())

    /**
     * `as?` gives the default both for a missing key and for a value of another type. For example,
     * after encode("k", 1), decodeBool("k", false) returns false.
     */
    @Implementation fun decodeBool(key: String, defValue: Boolean): Boolean = get(key) as? Boolean ?: defValue
    @Implementation fun decodeInt(key: String, defValue: Int): Int = get(key) as? Int ?: defValue
    @Implementation fun decodeLong(key: String, defValue: Long): Long = get(key) as? Long ?: defValue
    /**
     * Uses `has` rather than a null check, so a key stored with a null value decodes to null, not
     * to defValue.
     */
    @Implementation fun decodeString(key: String, defValue: String?): String? = if (has(key)) get(key) as String? else defValue

    @Suppress("UNCHECKED_CAST")
    @Implementation
    fun decodeStringSet(key: String, defValue: Set<String>?): Set<String>? = if (has(key)) get(key) as Set<String>? else defValue

    @Implementation fun removeValueForKey(key: String) {
        synchronized(values) { values.remove(key) }
    }

    private fun put(key: String, value: Any?): Boolean {
        synchronized(values) { values[key] = value }
        // The write never fails, so encode always reports success.
        return true
    }

    private fun has(key: String) = synchronized(values) { values.containsKey(key) }
    private fun get(key: String) = synchronized(values) { values[key] }
}
