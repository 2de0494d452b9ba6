/*
 * Passes a click to the first of the dialog's target fragment, parent fragment or activity that is
 * a RussellDialog.ChoiceListener and accepts the title and index, then reports the clicked view to
 * UserBehaviorTracker.
 */
package com.liulishuo.russell.ui.real_name

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.liulishuo.thanos.user.behavior.UserBehaviorTracker

private class FragmentClickListener(
        val linkText: String,
        val index: Int,
        val dialog: Login.PolicyDialogFragment,
        val inflater: LayoutInflater,
        val layout: LinearLayout,
        val title: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // stops at the first listener that handles the choice
        listOf(dialog.targetFragment, dialog.parentFragment, dialog.activity)
                .firstOrNull {
                    // A null fragment or activity fails the type check and is skipped.
                    it is RussellDialog.ChoiceListener &&
                            it.onChoice(dialog, title, index)
                }
        // Tracking runs whether or not any listener handled the choice.
        UserBehaviorTracker.track(v)
    }
}
