package com.liulishuo.thanossdk

import android.content.Context

/**
 * Key-value preference store.
 */
interface PreferenceStore {
    /**
     * Retrieves an integer preference, or the given default value if the preference cannot be found.
     */
    fun getInt(key: String, defaultValue: Int): Int

    /**
     * Retrieves a long integer preference, or the given default value if the preference cannot be found.
     */
    fun getLong(key: String, defaultValue: Long): Long

    /**
     * Retrieves a boolean preference, or the given default value if the preference cannot be found.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    /**
     * Retrieves a string preference, or the given default value if the preference cannot be found.
     */
    fun getString(key: String, defaultValue: String): String

    /**
     * Retrieves a string set preference, or the given default value if the preference cannot be found.
     */
    fun getStringSet(key: String, defaultValue: Set<String>): Set<String>

    /**
     * Initiates modifications to the preference store.
     */
    fun edit(block: PreferenceEditor.() -> Unit)

    /**
     * Preference editor passed to [edit].
     */
    interface PreferenceEditor {
        // Editor writes only take effect through the block passed to edit.
        fun putInt(key: String, value: Int)
        fun putLong(key: String, value: Long)
        fun putBoolean(key: String, value: Boolean)
        fun putString(key: String, value: String)
        fun putStringSet(key: String, value: Set<String>)
    }

    /**
     * Declared as a named companion, so callers can use PreferenceStore.getPreferences or
     * PreferenceStoreFactory.getPreferences.
     */
    companion object PreferenceStoreFactory {
        fun getPreferences(context: Context): PreferenceStore {
            // Every store returned shares the private "thanosConfig" file, so instances from any
            // context see the same values.
            val p = context.getSharedPreferences("thanosConfig", Context.MODE_PRIVATE)
            // A new wrapper is built on each call; state lives in the shared preferences file, not
            // in the wrapper.
            return SharedPreferencesStore(p)
        }
    }
}
