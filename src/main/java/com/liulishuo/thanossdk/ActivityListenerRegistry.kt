/*
 * Keeps one process-wide list of activity listeners and passes each activity lifecycle event on to
 * all of them in the order they were added. Each notify method hands the activity, id and name
 * unchanged to the matching onPage callback. The onActivity methods at the end only forward to the
 * notify methods, so both sets of names reach the same listeners. Listeners can only be added,
 * never removed.
 */
package com.liulishuo.thanossdk

import android.app.Activity
import com.liulishuo.thanossdk.callback.ActivityListener

object ActivityListenerRegistry {

    /**
     * Iteration follows insertion order, so the first listener added is always the first one
     * called for every event.
     */
    private val listeners = mutableListOf<ActivityListener>()

    /**
     * Duplicates are not checked, so adding the same instance twice means it receives each event
     * twice.
     */
    fun addListener(listener: ActivityListener) {
        listeners.add(listener)
    }

    /**
     * A null name is passed through as null. If a listener throws, the exception ends the forEach,
     * and the listeners after it miss that event.
     */
    fun notifyActivityCreated(activity: Activity, id: Long, name: String?) {
        listeners.forEach { listener ->
            listener.onPageCreate(activity, id, name)
        }
    }

    fun notifyActivityResumed(activity: Activity, id: Long, name: String?) {
        listeners.forEach { listener ->
            listener.onPageResume(activity, id, name)
        }
    }

    fun notifyActivityStarted(activity: Activity, id: Long, name: String?) {
        listeners.forEach { listener ->
            listener.onPageStart(activity, id, name)
        }
    }

    fun notifyActivityStopped(activity: Activity, id: Long, name: String?) {
        listeners.forEach { listener ->
            listener.onPageStop(activity, id, name)
        }
    }

    fun notifyActivityDestroyed(activity: Activity, id: Long, name: String?) {
        listeners.forEach { listener ->
            listener.onPageDestroy(activity, id, name)
        }
    }

    fun notifyActivityPaused(activity: Activity, id: Long, name: String?) {
        listeners.forEach { listener ->
            listener.onPagePause(activity, id, name)
        }
    }

    fun notifyActivityRestarted(activity: Activity, id: Long, name: String?) {
        listeners.forEach { listener ->
            listener.onPageRestart(activity, id, name)
        }
    }

    // The same notifications under the names some pages call them.
    fun onActivityCreated(activity: Activity, id: Long, name: String?) = notifyActivityCreated(activity, id, name)
    fun onActivityResumed(activity: Activity, id: Long, name: String?) = notifyActivityResumed(activity, id, name)
    fun onActivityPaused(activity: Activity, id: Long, name: String?) = notifyActivityPaused(activity, id, name)
    fun onActivityRestarted(activity: Activity, id: Long, name: String?) = notifyActivityRestarted(activity, id, name)
    fun onActivityStopped(activity: Activity, id: Long, name: String?) = notifyActivityStopped(activity, id, name)
    fun onActivityDestroyed(activity: Activity, id: Long, name: String?) = notifyActivityDestroyed(activity, id, name)
    /**
     * These short forms map to the same notify methods as the longer names above. For example,
     * both onActivityCreate and onActivityCreated end in each listener's onPageCreate.
     */
    fun onActivityCreate(activity: Activity, id: Long, name: String?) = notifyActivityCreated(activity, id, name)
    fun onActivityResume(activity: Activity, id: Long, name: String?) = notifyActivityResumed(activity, id, name)
    fun onActivityPause(activity: Activity, id: Long, name: String?) = notifyActivityPaused(activity, id, name)
    fun onActivityRestart(activity: Activity, id: Long, name: String?) = notifyActivityRestarted(activity, id, name)
    fun onActivityStop(activity: Activity, id: Long, name: String?) = notifyActivityStopped(activity, id, name)
    fun onActivityDestroy(activity: Activity, id: Long, name: String?) = notifyActivityDestroyed(activity, id, name)
}
