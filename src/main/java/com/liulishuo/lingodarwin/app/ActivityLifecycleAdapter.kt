/*
 * Implements every activity lifecycle callback with an empty body, so a subclass registered with
 * the Application overrides only the callbacks it needs.
 */
package com.liulishuo.lingodarwin.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The class is open but not abstract, so an instance of it can be registered as is and does
 * nothing.
 */
open class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
