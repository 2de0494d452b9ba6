package com.liulishuo.lingodarwin.center.mvvm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.liulishuo.lingodarwin.center.base.RxManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import rx.Subscription

/**
 * An [AndroidViewModel] that keeps its subscriptions and releases them when it is cleared. A
 * request made [withModal] sets [modal] while it runs, for the screen to block input meanwhile.
 */
open class RxCompositeViewModel(application: Application) : AndroidViewModel(application), RxManager {
    private val rxManager = RxManager.DefaultRxManager()
    private val modalLiveData = MutableLiveData<Boolean>()

    val modal: LiveData<Boolean> = modalLiveData

    fun <T> Single<T>.withModal(): Single<T> =
        doOnSubscribe { modalLiveData.postValue(true) }.doFinally { modalLiveData.postValue(false) }

    fun Completable.withModal(): Completable =
        doOnSubscribe { modalLiveData.postValue(true) }.doFinally { modalLiveData.postValue(false) }

    override fun onCleared() {
        releaseRx()
        super.onCleared()
    }

    override fun addDisposable(dispose: Disposable) {
        rxManager.addDisposable(dispose)
    }

    override fun addSubscription(subscription: Subscription) {
        rxManager.addSubscription(subscription)
    }

    override fun releaseRx() {
        rxManager.releaseRx()
    }

    override fun removeSubscription(subscription: Subscription) {
        rxManager.removeSubscription(subscription)
    }
}
