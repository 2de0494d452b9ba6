/*
 * Adapts Android SharedPreferences to the PreferenceStore interface that settings read and write
 * through. Reads pass the caller's default to SharedPreferences and fall back to it again on null
 * or blank results. Writes go through EditorWrapper inside edit, which applies them as one batch.
 */
package com.liulishuo.thanossdk

import android.content.SharedPreferences
import com.liulishuo.thanossdk.PreferenceStore.PreferenceEditor

internal class SharedPreferencesStore(
    private val preferences: SharedPreferences
) : PreferenceStore {

    /**
     * Only forwards each put to the wrapped editor; nothing reaches the preferences until edit
     * calls apply.
     */
    class EditorWrapper(
        private val editor: SharedPreferences.Editor
    ) : PreferenceEditor {

        override fun putStringSet(key: String, value: Set<String>) {
            editor.putStringSet(key, value)
        }

        override fun putString(key: String, value: String) {
            editor.putString(key, value)
        }

        override fun putInt(key: String, value: Int) {
            editor.putInt(key, value)
        }

        override fun putLong(key: String, value: Long) {
            editor.putLong(key, value)
        }

        override fun putBoolean(key: String, value: Boolean) {
            editor.putBoolean(key, value)
        }
    }

    override fun edit(x: PreferenceEditor.() -> Unit) {
        preferences.edit().also {
            val editor = EditorWrapper(it)
            // apply runs after the whole block, so all of its puts land together. If the block
            // throws, none of them are applied.
            x.invoke(editor)
            it.apply()
        }
    }

    /**
     * A stored blank string, such as the empty host written by applyJson, reads as the default.
     */
    override fun getString(key: String, defValue: String): String = preferences.getString(key, defValue)?.takeIf { it.isNotBlank() } ?: defValue

    override fun getInt(key: String, defValue: Int): Int = preferences.getInt(key, defValue)

    override fun getLong(key: String, defValue: Long): Long = preferences.getLong(key, defValue)

    override fun getBoolean(key: String, defValue: Boolean): Boolean = preferences.getBoolean(key, defValue)

    override fun getStringSet(key: String, defValue: Set<String>): Set<String> = preferences.getStringSet(key, defValue) ?: defValue
}
