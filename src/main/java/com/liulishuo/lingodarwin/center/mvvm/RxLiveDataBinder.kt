package com.liulishuo.lingodarwin.center.mvvm

import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.base.RxManager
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
}
