package com.liulishuo.lingodarwin.center.analytics

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells its listeners when the app as a whole goes to the foreground (its first screen starts)
 * and to the background (its last screen stops), from the process lifecycle. [AnalyticsListener]s
 * are also told when the app's session ends ([AnalyticsListener.onTerminate]): when it goes to the
 * background.
 */
class AnalyticsCenter private constructor() {

    interface SwitchListener {
        fun onForeground()
        fun onBackground()
    }

    interface AnalyticsListener {
        fun onTerminate()
    }

    private val switchListeners = CopyOnWriteArrayList<SwitchListener>()
    private val analyticsListeners = CopyOnWriteArrayList<AnalyticsListener>()

    @Volatile
    var isForeground: Boolean = false
        private set

    private val observer = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() = onForeground()

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() = onBackground()
    }

    fun addListener(listener: SwitchListener) {
        if (!switchListeners.contains(listener)) switchListeners.add(listener)
    }

    fun removeListener(listener: SwitchListener) {
        switchListeners.remove(listener)
    }

    fun addListener(listener: AnalyticsListener) {
        if (!analyticsListeners.contains(listener)) analyticsListeners.add(listener)
    }

    fun removeListener(listener: AnalyticsListener) {
        analyticsListeners.remove(listener)
    }

    internal fun onForeground() {
        if (isForeground) return
        isForeground = true
        switchListeners.forEach { it.onForeground() }
    }

    internal fun onBackground() {
        if (!isForeground) return
        isForeground = false
        switchListeners.forEach { it.onBackground() }
        analyticsListeners.forEach { it.onTerminate() }
    }

    companion object {
        @Volatile
        private var instance: AnalyticsCenter? = null

        /** The one center; made on first use, which must be on the main thread (it observes the process lifecycle). */
        @JvmStatic
        fun getInstance(): AnalyticsCenter {
            instance?.let { return it }
            synchronized(this) {
                return instance ?: AnalyticsCenter().also {
                    ProcessLifecycleOwner.get().lifecycle.addObserver(it.observer)
                    instance = it
                }
            }
        }
    }
}
