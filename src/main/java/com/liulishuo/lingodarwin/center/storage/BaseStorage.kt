/*
 * Wraps one MMKV store, named by the constructor argument, as a typed key-value store. MMKV itself
 * is initialized once in the companion object when the class is first loaded, while each instance
 * opens its own store lazily on first access of mmkv. Every primitive, string and string-set
 * accessor passes its key through appendUserSuffix, so a subclass that overrides
 * shouldAppendUserId keeps separate values per logged-in user. The Parcelable accessors use the
 * key as given.
 */
package com.liulishuo.lingodarwin.center.storage

import android.os.Parcelable
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi
import com.liulishuo.plugin.ServiceLocator
import com.tencent.mmkv.MMKV

open class BaseStorage(preName: String) {

    private val storageId = preName
    /**
     * Opened on first use; Kotlin's default lazy is synchronized, so concurrent first calls share
     * one MMKV instance.
     */
    private val storageLazy = lazy {
        AppLogger.debug("BaseStorage", "mmkvWithID $storageId")
        val mmkv = MMKV.mmkvWithID(storageId)
        AppLogger.debug("BaseStorage", "mmkvWithID $storageId done")
        mmkv
    }

    companion object {
        /**
         * Runs before any instance can touch mmkv, because an instance only exists after its class
         * has been initialized.
         */
        init {
            AppLogger.debug("BaseStorage", "start init mmkv")
            MMKV.initialize(AppContext.getApp())
            AppLogger.debug("BaseStorage", "end init mmkv")
        }
    }

    fun putString(key: String, value: String?): Boolean = mmkv.encode(appendUserSuffix(key), value)

    /**
     * Falls back to an empty string, not null, when the key is absent.
     */
    fun getString(key: String): String? = getString(key, "")

    fun getString(key: String, defValue: String?): String? = mmkv.decodeString(appendUserSuffix(key), defValue)

    fun putInt(key: String, value: Int): Boolean = mmkv.encode(appendUserSuffix(key), value)

    fun getInt(key: String): Int = getInt(key, 0)

    fun getInt(key: String, defValue: Int): Int = mmkv.decodeInt(appendUserSuffix(key), defValue)

    fun putLong(key: String, value: Long): Boolean = mmkv.encode(appendUserSuffix(key), value)

    fun getLong(key: String): Long = getLong(key, 0)

    fun getLong(key: String, defValue: Long): Long = mmkv.decodeLong(appendUserSuffix(key), defValue)

    fun putBoolean(key: String, value: Boolean): Boolean = mmkv.encode(appendUserSuffix(key), value)

    fun getBoolean(key: String): Boolean = getBoolean(key, false)

    fun getBoolean(key: String, defValue: Boolean): Boolean =
        mmkv.decodeBool(appendUserSuffix(key), defValue)

    fun putStringSet(key: String, value: Set<String>?): Boolean =
        mmkv.encode(appendUserSuffix(key), value)

    fun getStringSet(key: String): Set<String>? = getStringSet(key, null)

    fun getStringSet(key: String, defValue: Set<String>?): Set<String>? =
        mmkv.decodeStringSet(appendUserSuffix(key), defValue)

    fun remove(key: String) = mmkv.removeValueForKey(appendUserSuffix(key))

    /**
     * Stores under the raw key, so Parcelable values are shared across users even when
     * shouldAppendUserId returns true.
     */
    fun putParcelable(key: String, parcelable: Parcelable): Boolean =
        mmkv.encode(key, parcelable)

    fun <T : Parcelable> getParcelable(
        key: String,
        cl: Class<T>
    ): T? =
        mmkv.decodeParcelable(key, cl)

    /**
     * 默认情况下, storage 中的 key 只需要区分用户登录前和登录后即可, 如果有特殊需求, 需要在每个用户下区别存储时,
     * 在 {@link #shouldAppendUserId()} 中返回 true 即可, 注意 uid 都是没有登录过场景下都是 0, 防止出现问题
     *
     * @return whether the key gets the logged-in user id appended
     */
    protected open fun shouldAppendUserId(): Boolean = false

    /**
     * Example: key "plan" with logged-in user 42 becomes "plan&42". A key that already contains
     * "&42" is returned unchanged, and a login of 0 (not logged in) leaves the key bare.
     */
    private fun appendUserSuffix(itemKey: String): String {
        var key = itemKey
        if (shouldAppendUserId()) {
            val login = ServiceLocator.safeGet(LoginAndRegisterApi::class.java).user.login
            if (login != 0L) {
                if (key.contains("&$login")) {
                    return key
                }
                key += "&$login"
            }
        }
        return key
    }

    protected val mmkv
        get() = storageLazy.value
}
