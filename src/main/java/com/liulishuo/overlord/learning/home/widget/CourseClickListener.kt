/*
 * Click handler for the study button of an elite course: it calls the callback with its bound
 * course, then reports the clicked view to the behavior tracker.
 */
package com.liulishuo.overlord.learning.home.widget

import android.view.View
import com.liulishuo.overlord.learning.home.model.EliteCoursePage
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class CourseClickListener(
    private val onLearnCourse: (EliteCoursePage.EliteCourse) -> Unit,
    private val course: EliteCoursePage.EliteCourse
) : View.OnClickListener {
    override fun onClick(view: View) {
        onLearnCourse.invoke(course)
        BehaviorTracker.reportClick(view)
    }
}
