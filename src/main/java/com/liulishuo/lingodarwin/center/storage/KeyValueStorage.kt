package com.liulishuo.lingodarwin.center.storage

/**
 * The app's general key-value store (flags and times kept across starts: first launch time,
 * dialog counters, …), one MMKV file like [AppStorage]. Kotlin callers use the object itself or
 * [instance]; Java callers use `KeyValueStorage.instance`, `DEFAULT`, `defaultStorage` or `INSTANCE`.
 */
object KeyValueStorage : BaseStorage("key_value_storage") {
    @JvmField
    val instance: KeyValueStorage = this

    @JvmField
    val DEFAULT: KeyValueStorage = this

    @JvmField
    val defaultStorage: KeyValueStorage = this
}
