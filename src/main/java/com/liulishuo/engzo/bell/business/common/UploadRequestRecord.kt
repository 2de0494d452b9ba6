package com.liulishuo.engzo.bell.business.common

/**
 * The lesson's upload request counts, by key, kept in memory while a lesson runs; a restart or the
 * lesson screen's end resets them.
 */
object UploadRequestRecord {

    interface Counter {
        fun getCount(key: String): Int

        fun set(key: String, value: Int)

        fun reset()
    }

    val record: Counter = IntCounterStore()
}
