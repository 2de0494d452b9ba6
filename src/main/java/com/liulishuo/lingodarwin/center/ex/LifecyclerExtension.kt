/*
 * Adds two lifecycle-aware helpers. One defers a one-shot action until a Lifecycle is at least
 * STARTED; the other launches a coroutine in viewModelScope and routes uncaught failures to a
 * handler.
 */
package com.liulishuo.lingodarwin.center.ex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.liulishuo.lingodarwin.center.helper.RetrofitErrorHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// lifecycle至少处于STARTED时执行一次commitAction，然后移除observer
fun Lifecycle.safeCommit(commitAction: () -> Unit) {
    this.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (this@safeCommit.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                // The observer is removed before running the action, so a later state event cannot
                // run it a second time.
                this@safeCommit.removeObserver(this)
                commitAction()
            }
        }
    })
}

/**
 * Uncaught exceptions from block go to onError, which by default is
 * RetrofitErrorHelper.handleError, instead of crashing; the coroutine is cancelled when the
 * ViewModel is cleared.
 */
fun ViewModel.safeLaunch(
    onError: (Throwable) -> Unit = { RetrofitErrorHelper.handleError(it) },
    block: suspend CoroutineScope.() -> Unit
) {
    val exceptionHandler = CoroutineExceptionHandler { _, throwable -> onError(throwable) }
    viewModelScope.launch(exceptionHandler) {
        block()
    }
}
