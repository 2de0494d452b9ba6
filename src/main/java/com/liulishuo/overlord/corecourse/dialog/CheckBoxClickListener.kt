/*
 * Toggles the wrapped CheckBox whenever the listened view is clicked, then reports that clicked
 * view to BehaviorTracker when it is non-null.
 */
package com.liulishuo.overlord.corecourse.dialog

import android.view.View
import android.widget.CheckBox
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class CheckBoxClickListener(private val checkBox: CheckBox) : View.OnClickListener {
    override fun onClick(v: View?) {
        checkBox.isChecked = !checkBox.isChecked
        v?.let {
            BehaviorTracker.reportClick(it)
        }
    }
}
