/*
 * Click handler that opens the finished-course screen with false as its flag, then records the
 * click with the behavior tracker; requireContext throws if the fragment is detached.
 */
package com.liulishuo.overlord.learning.home.mode.course

import android.view.View
import com.liulishuo.overlord.learning.finished.FinishedCourseActivity
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class FinishedCourseHiddenClickListener(
    private val fragment: CourseFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        FinishedCourseActivity.launch(fragment.requireContext(), false)
        BehaviorTracker.trackClick(v)
    }
}
