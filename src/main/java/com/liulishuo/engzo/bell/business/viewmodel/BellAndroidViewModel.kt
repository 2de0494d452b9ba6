/*
 * Base view model that ties RxJava disposables and coroutines to the view model's lifetime:
 * anything registered through addDisposable or launched on this scope or uiScope is disposed or
 * cancelled in onCleared.
 */
package com.liulishuo.engzo.bell.business.viewmodel

import android.app.Application
import androidx.annotation.CallSuper
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers

abstract class BellAndroidViewModel(protected val app: Application) : AndroidViewModel(app), CoroutineScope {
    private val lazyCompositionDisposable = lazy { CompositeDisposable() }
    /**
     * Shared by coroutineContext and uiScope, so cancelling it in onCleared stops coroutines from
     * both; as a plain Job, one failing child cancels it and every sibling.
     */
    private val viewModelJob = Job()
    protected val uiScope: CoroutineScope = CoroutineScope(Dispatchers.Main + viewModelJob)

    /**
     * Holds only the job and no dispatcher, so launch on this scope runs on Dispatchers.Default
     * unless the caller passes a dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelJob

    /**
     * 添加一个不用手动取消的disposable
     */
    protected fun addDisposable(disposable: Disposable): Boolean {
        return lazyCompositionDisposable.value.add(disposable)
    }

    @CallSuper
    override fun onCleared() {
        super.onCleared()
        // Checking isInitialized avoids creating a CompositeDisposable only to dispose it when
        // addDisposable was never called.
        if (lazyCompositionDisposable.isInitialized()) {
            lazyCompositionDisposable.value.dispose()
        }
        viewModelJob.cancel()
    }
}
