/*
 * A full-width dialog with no background that shows the given course name in its tip layout and
 * closes when the user taps anywhere on that layout.
 */
package com.liulishuo.overlord.corecourse.dialog2

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.liulishuo.overlord.corecourse.CourseResources
import com.liulishuo.overlord.corecourse.migrate.FullWidthDialog
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class CourseCenterTipDialog(context: Context, private val courseName: String)
    : FullWidthDialog(context, CourseResources.StyleRes.CC_Dialog_Full_NoBG) {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val view = View.inflate(getContext(), CourseResources.LayoutRes2.dialog_course_center_tip, null)
        // The listener is on the root view, so a tap on any part of the content dismisses the
        // dialog, and the click is tracked after that.
        view.setOnClickListener {
            dismiss()
            BehaviorTracker.trackClick(it)
        }

        val nameTextView= view.findViewById<TextView>(CourseResources.IdRes2.text_course_name)
        nameTextView.setText(courseName)

        setContentView(view)
    }
}
