/*
 * Lifecycle observer that records a page view named binding_number each time the observed
 * lifecycle reaches ON_RESUME, so returning to the screen counts again.
 */
package com.liulishuo.russell.ui.real_name

import android.view.LayoutInflater

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ResumeTracker(
    private val fragment: PhoneNumberFragment,
    private val config: PhoneNumberFragment.Config,
    private val inflater: LayoutInflater,
    private val inlinedFragment: PhoneNumberFragment
) : LifecycleObserver {
    /**
     * This callback fires only once the observer has been added to a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        fragment.tracker.trackPage("binding_number")
    }
}
