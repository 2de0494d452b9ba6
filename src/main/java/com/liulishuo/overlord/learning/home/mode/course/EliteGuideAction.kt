/*
 * Callback that waits until the fragment's elite header has been laid out, then anchors the elite
 * course guide dialog to the thumbnail of the first list item and starts that elite course when
 * the dialog's action fires.
 */
package com.liulishuo.overlord.learning.home.mode.course

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.liulishuo.lingodarwin.center.util.PageTimer
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.home.dialog.EliteCourseGuideDialog
import com.liulishuo.overlord.learning.home.model.EliteCoursePage

internal class EliteGuideAction(
    private val fragment: CourseFragment,
    private val layoutManager: LinearLayoutManager,
    private val eliteCourse: EliteCoursePage.EliteCourse
) : () -> Unit {
    override fun invoke() {
        fragment.eliteHeader.post {
            // If position 0 has no attached view or no imgThumb child, the null checks skip the
            // dialog and nothing is shown.
            layoutManager.findViewByPosition(0)?.findViewById<View>(R.id.imgThumb)?.let {
                EliteCourseGuideDialog.show(fragment.childFragmentManager, it, eliteCourse) {
                    PageTimer.of("main").mark(11)
                    fragment.learnEliteCourse(eliteCourse)
                }
            }
        }
    }
}
