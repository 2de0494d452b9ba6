/*
 * Plugin that registers a screen tracker on the Application during initialize and hands out a new
 * PopupImpl from provideApi. The tracker keeps a weak reference to the last created or resumed
 * FragmentActivity. The no-argument show uses that reference to find a fragment manager. When
 * nothing is tracked, the manager is null and PopupHelper returns without sending a request.
 */
package com.liulishuo.lingodarwin.popup

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.liulishuo.lingodarwin.popup.api.PopupApi
import com.liulishuo.plugin.Plugin
import java.lang.ref.WeakReference

class PopupPlugin : Plugin {
    /**
     * The safe cast skips registration when the application context is not an Application, and the
     * home popup then never finds a screen.
     */
    override fun initialize(context: Context) {
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(ScreenTracker)
    }

    override fun provideApi(): Any? {
        return createPopupController()
    }

    fun createPopupController(): PopupApi {
        return PopupImpl()
    }

    /**
     * Stateless bridge; show and cancel go to PopupHelper, while markShown goes to
     * PopupTimeRecorder.
     */
    class PopupImpl : PopupApi {
        override fun markShown() {
            // Records the show time that PopupHelper's popTime gate measures against.
            PopupTimeRecorder.INSTANCE.markShown()
        }

        override fun cancel() {
            PopupHelper.cancel()
        }

        override fun show(
            manager: FragmentManager?,
            category: String,
            pageName: String
        ) {
            PopupHelper.showPopup(manager, category, pageName)
        }

        /** The home screen's popup: on the screen being shown, for the "main" page. */
        override fun show() {
            PopupHelper.showPopup(ScreenTracker.current?.supportFragmentManager, "home", "main")
        }
    }

    /** The screen that was created or resumed last, whose fragment manager the home popup uses. */
    private object ScreenTracker : Application.ActivityLifecycleCallbacks {
        /**
         * Held weakly, so the tracker does not keep a finished screen in memory.
         */
        private var last: WeakReference<FragmentActivity>? = null

        val current: FragmentActivity?
            get() = last?.get()

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = remember(activity)

        override fun onActivityResumed(activity: Activity) = remember(activity)

        override fun onActivityDestroyed(activity: Activity) {
            // Identity check: destroying some other screen leaves the remembered one in place.
            if (last?.get() === activity) last = null
        }

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        /**
         * Activities that are not FragmentActivity are ignored, so a plain Activity resumed on top
         * leaves the earlier FragmentActivity as current.
         */
        private fun remember(activity: Activity) {
            (activity as? FragmentActivity)?.let { last = WeakReference(it) }
        }
    }
}
