package com.liulishuo.lingodarwin.center.mvvm

import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.RxManager
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * A repository that hands its requests' results to LiveData: the subscription is kept by the
 * caller's [RxManager] (released with it), the value is set on the main thread, and a failure is
 * logged and leaves the LiveData as it was.
 */
open class RxLiveDataBinder {

    fun <T> subscribeToLiveData(
        single: Single<T>,
        rxManager: RxManager,
        liveData: () -> MutableLiveData<T> = { MutableLiveData() }
    ): MutableLiveData<T> {
        val data = liveData()
        rxManager.addDisposable(
            single.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data.value = it }, { AppLogger.e("RxLiveDataBinder", it, "subscribeToLiveData") })
        )
        return data
    }

    fun <T> Single<T>.subscribeToLiveData(rxManager: RxManager): MutableLiveData<T> =
        subscribeToLiveData(this, rxManager)

    /** As above, for an RxJava 1 request. */
    fun <T> subscribeToLiveData(
        single: rx.Single<T>,
        rxManager: RxManager,
        liveData: () -> MutableLiveData<T> = { MutableLiveData() }
    ): MutableLiveData<T> = subscribeToLiveData(RxJavaInterop.toV2Single(single), rxManager, liveData)

    /** As [subscribeToLiveData], with the result turned into the LiveData's value by [map]. */
    fun <T, R> subscribeToMapLiveData(
        single: Single<T>,
        rxManager: RxManager,
        map: (T) -> R,
        liveData: () -> MutableLiveData<R> = { MutableLiveData() }
    ): MutableLiveData<R> = subscribeToLiveData(single.map { map(it) }, rxManager, liveData)

    fun <T, R> subscribeToMapLiveData(
        single: rx.Single<T>,
        rxManager: RxManager,
        map: (T) -> R,
        liveData: () -> MutableLiveData<R> = { MutableLiveData() }
    ): MutableLiveData<R> = subscribeToMapLiveData(RxJavaInterop.toV2Single(single), rxManager, map, liveData)
}
