/*
 * Keeps the shared selectedIds list in step with one reason's checkbox and enables the submit
 * button only while at least one id is selected.
 */
package com.liulishuo.lingodarwin.center.dialog.virtualteacher

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.liulishuo.lingodarwin.ui.widget.DWCheckBox

class ReasonCheckListener(
    private val reason: NoInterestLabel.Reason,
    private val owner: VirtualTeacherMultipleChoiceView,
    private val selectedIds: MutableList<Int>,
    private val submitBtn: View,
    private val group: ViewGroup,
    private val params: LinearLayout.LayoutParams
) : DWCheckBox.OnCheckChangeListener {

    override fun onCheckChanged(checked: Boolean) {
        if (checked) {
            selectedIds.add(reason.ID)
        } else {
            // Removes one matching entry, so two reasons that share an ID each add and remove
            // their own copy.
            selectedIds.remove(reason.ID)
        }
        submitBtn.isEnabled = selectedIds.isNotEmpty()
    }

}
