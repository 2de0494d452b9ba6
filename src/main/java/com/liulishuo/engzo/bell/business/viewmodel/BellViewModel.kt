/*
 * Base view model without an Application that, like BellAndroidViewModel, disposes registered
 * disposables and cancels coroutines in onCleared. It uses a supervisor job, so one failing child
 * leaves its siblings running.
 */
package com.liulishuo.engzo.bell.business.viewmodel

import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

abstract class BellViewModel : ViewModel(), CoroutineScope {
    private val lazyCompositionDisposable = lazy { CompositeDisposable() }
    private val viewModelJob = SupervisorJob()

    /**
     * No dispatcher is set, so subclasses either pass one to launch or get Dispatchers.Default;
     * the name only labels the coroutines.
     */
    override val coroutineContext: CoroutineContext = viewModelJob + CoroutineName("BellViewModelCoroutine")

    /**
     * 添加一个不用手动取消的disposable
     */
    protected fun addDisposable(disposable: Disposable): Boolean {
        return lazyCompositionDisposable.value.add(disposable)
    }

    @CallSuper
    override fun onCleared() {
        super.onCleared()
        if (lazyCompositionDisposable.isInitialized()) {
            lazyCompositionDisposable.value.dispose()
        }
        viewModelJob.cancel()
    }
}
