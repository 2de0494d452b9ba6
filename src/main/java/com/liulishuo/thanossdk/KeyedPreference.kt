package com.liulishuo.thanossdk

import com.liulishuo.thanossdk.api.ThanosApi2

internal interface KeyedPreference<V> : Outcomes<V> {
    val key: Outcomes<V>

    /**
     * Retrieves the preference value for an outcome key.
     */
    override fun retrieve(store: PreferenceStore?): V {
        // All reads go to the wrapped key, so the default and storage name live in one place.
        return key.retrieve(store)
    }

    /**
     * Stores an outcome value in a preferences store, providing the appropriate key.
     */
    override fun put(editor: PreferenceStore.PreferenceEditor, value: V) {
        // Feature switches are also mirrored into the callback's map.
        if (this is Features && value is Boolean) {
            // The mirror is written before the editor, and it is skipped silently when no callback
            // or overrides map is present.
            ThanosApi2.apiCallback?.internalOverrides()?.put(
                name,
                value as Boolean
            )
        }
        key.put(editor, value)
    }
}
