/*
 * Shows a text passage in a bottom-anchored dialog that spans the display width and takes three
 * quarters of the screen height, with a button that cancels it.
 */
package com.liulishuo.lingodarwin.exercise.base.util

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.liulishuo.lingodarwin.ui.util.DensityUtil
import com.liulishuo.lingodarwin.exercise.ExerciseResources
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class PassageDialog(context: Context, private val passage: String) : BaseDialog(
    context,
    ExerciseResources.StyleRes.Engzo_Dialog_Full_Slide_Bottom
) {

    override fun onCreate(savedInstanceState: Bundle?) {

        setContentView(ExerciseResources.LayoutRes2.dialog_passage)

        findViewById<TextView>(ExerciseResources.IdRes2.passageTextView).text = passage

        // The dialog is cancelled first and the click is reported to the behavior tracker
        // afterwards.
        findViewById<TextView>(ExerciseResources.IdRes2.cancelButton).setOnClickListener {
            cancel()
            BehaviorTracker.reportClick(it)
        }
    }

    override fun show() {
        super.show()

        val displayMetrics = context.applicationContext.resources.displayMetrics
        val attributes: WindowManager.LayoutParams = window!!.attributes
        attributes.width = displayMetrics.widthPixels
        // Height is 75% of the screen height, truncated to whole pixels, so a 2001-pixel screen
        // gives 1500.
        attributes.height = (DensityUtil.getScreenHeight(context) * 0.75).toInt()
        window?.attributes = attributes

        window?.setGravity(Gravity.BOTTOM)
    }
}
