/*
 * In-memory Counter for UploadRequestRecord backed by a HashMap; unknown keys read as zero, and
 * reset clears every key.
 */
package com.liulishuo.engzo.bell.business.common

internal class IntCounterStore : UploadRequestRecord.Counter {
    private val counters = HashMap<String, Int>()

    override fun getCount(key: String) = counters[key] ?: 0

    override fun set(key: String, value: Int) {
        counters[key] = value
    }

    override fun reset() {
        counters.clear()
    }
}
