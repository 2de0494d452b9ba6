package com.liulishuo.thanossdk

import com.liulishuo.thanossdk.PreferenceStore.PreferenceEditor

/**
 * Binds settings to keys and reads or resets the saved ones: the report host, the log file size
 * handed to the native store, and the network report window (last = start, next = end).
 */
object FeedbackLogger {
    fun <V> bindKey(
        key: NamedKey<V>,
        read: PreferenceStore.(key: String, defValue: V) -> V?,
        write: PreferenceEditor.(key: String, value: V) -> Unit
    ): KeyValueStore<V> = createSetting(key, read, write)

    /** A bound "host" key replaces the report host setting. */
    fun register(setting: KeyValueStore<String>) {
        hostSetting = setting
    }

    fun defaultKeys(): KeyValueStore<Int> = logFileMaxSizeSetting

    fun loadState(store: PreferenceStore?, k: KeyValueStore<Int>): Int = getValue(store, k)

    fun lastOutcome(): KeyValueStore<Long> = startTimeSetting

    fun nextOutcome(): KeyValueStore<Long> = endTimeSetting

    fun saveOutcome(editor: PreferenceEditor, k: KeyValueStore<Long>, value: Long) = putValue(editor, k, value)
}
