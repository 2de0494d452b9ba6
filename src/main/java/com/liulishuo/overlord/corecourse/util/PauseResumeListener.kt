/*
 * Acts as a minimal Lifecycle that keeps its own observer list, accepting only
 * LifecycleEventObserver instances and throwing IllegalArgumentException for any other kind. It
 * always reports the INITIALIZED state. onPause, onResume, adding an observer and removing one
 * each write a log line.
 */
package com.liulishuo.overlord.corecourse.util

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger

class PauseResumeListener : Lifecycle() {

    private val observers = mutableListOf<LifecycleEventObserver>()

    override fun addObserver(observer: LifecycleObserver) {
        CoreCourseLogger.logInfo(this, "add observer")
        if (observer is LifecycleEventObserver) {
            observers.add(observer)
        } else {
            throw IllegalArgumentException("need LifecycleEventObserver")
        }
    }

    override fun removeObserver(observer: LifecycleObserver) {
        CoreCourseLogger.logInfo(this, "remove observer")
        // Removing an observer that was never added leaves the list unchanged.
        observers.remove(observer)
    }

    override fun getCurrentState(): State {
        return State.INITIALIZED
    }

    @SuppressLint("RestrictedApi")
    fun onPause() {
        CoreCourseLogger.logInfo(this, "on pause")
    }

    @SuppressLint("RestrictedApi")
    fun onResume() {
        CoreCourseLogger.logInfo(this, "on resume")
    }
}
