package com.liulishuo.lingodarwin.center.base

import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingodarwin.center.dwtask.DwCallbackTask
import com.liulishuo.lingodarwin.center.dwtask.DwTask

/**
 * A page that runs work only while it is active (shown to the user), and tasks tied to a
 * lifecycle.
 *
 * Closures given to [executeWhenActive] run at once when the page is active; otherwise they wait,
 * in order, until [setActive] (true) runs them. A closure with a token replaces a waiting one of
 * the same token and can be taken back with [removeExecutable]. [registerRecoverable] makes a
 * lifecycle drive the active state: active from resume to pause; its destruction drops what waits.
 * [executeRecoverableTask] runs a task through its own execute and cancels it when the owner is
 * destroyed.
 */
interface RecoverableTaskHost {

    fun isActive(): Boolean

    fun setActive(active: Boolean)

    @UiThread
    fun registerRecoverable(lifecycleOwner: LifecycleOwner, which: String)

    @UiThread
    fun clearAllPendingClosures()

    @UiThread
    fun executeWhenActive(closure: () -> Unit)

    @UiThread
    fun executeWhenActiveWithToken(token: String, closure: () -> Unit)

    @UiThread
    fun removeExecutable(token: String)

    @UiThread
    fun <In, Out> executeRecoverableTask(owner: LifecycleOwner, input: In, task: DwTask<In, Out>): Cancelable

    @UiThread
    fun <In, Out> executeRecoverableTask(owner: LifecycleOwner, input: In, task: DwCallbackTask<In, Out>): Cancelable

    /** A running task; [cancel] stops it. */
    interface Cancelable {
        fun cancel()
    }

    /** The host's state, which pages delegate to (`RecoverableTaskHost by RecoverableTaskDelegate()`). */
    open class RecoverableTaskDelegate : RecoverableTaskHost {
        private var active = false
        private val pending = ArrayList<Pair<String?, () -> Unit>>()

        override fun isActive(): Boolean = active

        override fun setActive(active: Boolean) {
            this.active = active
            // A closure may turn the page inactive again; what is left then keeps waiting.
            while (this.active && pending.isNotEmpty()) {
                pending.removeAt(0).second()
            }
        }

        override fun registerRecoverable(lifecycleOwner: LifecycleOwner, which: String) {
            AppLogger.debug(TAG, "%s registered", which)
            lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> setActive(true)
                    Lifecycle.Event.ON_PAUSE -> setActive(false)
                    Lifecycle.Event.ON_DESTROY -> {
                        setActive(false)
                        clearAllPendingClosures()
                    }
                    else -> Unit
                }
            })
        }

        override fun clearAllPendingClosures() {
            pending.clear()
        }

        override fun executeWhenActive(closure: () -> Unit) {
            if (active) closure() else pending.add(null to closure)
        }

        override fun executeWhenActiveWithToken(token: String, closure: () -> Unit) {
            if (active) {
                closure()
                return
            }
            val index = pending.indexOfFirst { it.first == token }
            if (index >= 0) pending[index] = token to closure else pending.add(token to closure)
        }

        override fun removeExecutable(token: String) {
            pending.removeAll { it.first == token }
        }

        override fun <In, Out> executeRecoverableTask(owner: LifecycleOwner, input: In, task: DwTask<In, Out>): Cancelable {
            if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return CANCELED
            val subscription = task.execute(input).subscribe({}, { AppLogger.error(TAG, it, "recoverable task failed") })
            return cancelOnDestroy(owner, object : Cancelable {
                override fun cancel() = subscription.unsubscribe()
            })
        }

        override fun <In, Out> executeRecoverableTask(owner: LifecycleOwner, input: In, task: DwCallbackTask<In, Out>): Cancelable {
            if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return CANCELED
            val disposable = task.execute(input).subscribe({}, { AppLogger.error(TAG, it, "recoverable task failed") })
            return cancelOnDestroy(owner, object : Cancelable {
                override fun cancel() = disposable.dispose()
            })
        }

        private fun cancelOnDestroy(owner: LifecycleOwner, running: Cancelable): Cancelable {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) running.cancel()
            }
            owner.lifecycle.addObserver(observer)
            return object : Cancelable {
                override fun cancel() {
                    owner.lifecycle.removeObserver(observer)
                    running.cancel()
                }
            }
        }

        private companion object {
            const val TAG = "RecoverableTaskHost"
            val CANCELED = object : Cancelable {
                override fun cancel() = Unit
            }
        }
    }
}
