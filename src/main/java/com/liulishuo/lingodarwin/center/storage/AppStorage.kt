package com.liulishuo.lingodarwin.center.storage

/** The app's own key-value store (device ids and other values kept across starts). */
object AppStorage : BaseStorage("app_storage")
