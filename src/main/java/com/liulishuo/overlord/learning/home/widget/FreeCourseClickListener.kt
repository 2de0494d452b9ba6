/*
 * Click handler for the study button of a free course: it calls the callback with its bound
 * course, then reports the clicked view to the behavior tracker.
 */
package com.liulishuo.overlord.learning.home.widget

import android.view.View
import com.liulishuo.overlord.learning.home.model.FreeCoursePage
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class FreeCourseClickListener(
    private val onLearnCourse: (FreeCoursePage.FreeCourse) -> Unit,
    private val course: FreeCoursePage.FreeCourse
) : View.OnClickListener {
    override fun onClick(view: View) {
        onLearnCourse.invoke(course)
        BehaviorTracker.reportClick(view)
    }
}
