package com.liulishuo.thanossdk.utils

import android.app.Activity
import androidx.fragment.app.Fragment
import com.liulishuo.thanossdk.api.ThanosApi2

object ThanosSwitch {

    /**
     * Whether Thanos watches this page: it is a fragment and Thanos reports (its callback is set
     * and reporting is on).
     */
    fun isEnabled(any: Any): Boolean =
        isFragment(any) && ThanosApi2.getApiCallback()?.isReportEnabled() == true

    /** [isEnabled] under the name some pages call it. */
    fun shouldTrack(any: Any): Boolean = isEnabled(any)

    /**
     * Throwables raised by the type check are swallowed, so callers get false instead of a crash.
     */
    fun isFragment(any: Any): Boolean {
        try {
            if (any is Fragment) {
                return true
            }
        } catch (throwable: Throwable) {
            // 忽略
        }

        try {
            if (any is Fragment) {
                return true
            }
        } catch (throwable: Throwable) {
            // 忽略
        }

        return false
    }

    /**
     * Returns null when the argument is not a Fragment or is not attached to an activity.
     */
    fun getFragmentActivity(fragment: Any): Activity? {
        try {
            if (fragment is Fragment) {
                return fragment.activity
            }
        } catch (throwable: Throwable) {
            // 忽略
        }

        try {
            if (fragment is Fragment) {
                return fragment.activity
            }
        } catch (throwable: Throwable) {
            // 忽略
        }
        return null
    }
}
