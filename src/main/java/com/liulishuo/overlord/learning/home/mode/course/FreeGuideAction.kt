/*
 * Callback that waits for the fragment's recyclerView to lay out, then anchors the free course
 * guide dialog to the thumbnail of the item at position 1 and starts that free course from the
 * dialog's action.
 */
package com.liulishuo.overlord.learning.home.mode.course

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.overlord.learning.R
import com.liulishuo.overlord.learning.home.dialog.FreeCourseGuideDialog
import com.liulishuo.overlord.learning.home.model.FreeCoursePage

internal class FreeGuideAction(
    private val fragment: CourseFragment,
    private val layoutManager: GridLayoutManager,
    private val freeCourse: FreeCoursePage.FreeCourse
) : () -> Unit {
    override fun invoke() {
        // The non-null assertion throws if the fragment's view is already destroyed when this
        // runs.
        fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView).post {
            // A missing view at position 1 or a missing imgThumb child skips the dialog with
            // nothing shown.
            layoutManager.findViewByPosition(1)?.findViewById<View>(R.id.imgThumb)?.let {
                FreeCourseGuideDialog.show(fragment.childFragmentManager, it) {
                    fragment.learnFreeCourse(freeCourse)
                }
            }
        }
    }
}
