/*
 * Merges two LiveData into one that emits a pair of the latest values. Each emission from either
 * source is paired with the other's last known value, which starts from its current value.
 */
package com.liulishuo.engzo.bell.business.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * 提供合并两个 LiveData 的 helper 方法
 */
fun <A, B> LiveData<A>.combineLatest(b: LiveData<B>): LiveData<Pair<A?, B?>> {
    val result = MediatorLiveData<Pair<A?, B?>>()
    var lastA: A? = this.value
    var lastB: B? = b.value

    result.addSource(this) { valueA ->
        lastA = valueA
        result.value = lastA to lastB
    }

    result.addSource(b) { valueB ->
        lastB = valueB
        result.value = lastA to lastB
    }

    return result
}
