package com.liulishuo.lingodarwin.center.storage

/**
 * The app's preferences (feature flags and "shown once" marks, e.g. `read_full_link`,
 * `key.scorer.in_service`), one MMKV file like [KeyValueStorage]. Kotlin callers use the object;
 * Java callers use `AppPreferences.INSTANCE` or one of the fields below, which all name it.
 */
object AppPreferences : BaseStorage("app_preferences") {
    @JvmField
    val prefs: AppPreferences = this

    @JvmField
    val instance: AppPreferences = this

    @JvmField
    val storage: AppPreferences = this

    @JvmField
    val shared: AppPreferences = this
}
