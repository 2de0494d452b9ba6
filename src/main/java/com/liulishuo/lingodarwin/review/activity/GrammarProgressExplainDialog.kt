/*
 * Shows a full-screen explanation dialog whose close button is pushed below the status bar and
 * dismisses the dialog when tapped.
 */
package com.liulishuo.lingodarwin.review.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.liulishuo.lingodarwin.center.util.StatusBarHelper
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class GrammarProgressExplainDialog(context: Context) : BaseDialog(context, R.style.Engzo_Dialog_Full) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_grammar_progress_explain)
        // 顶部view
        val topHeader: View = findViewById(R.id.close_btn)
        val layoutParams = topHeader.layoutParams as ViewGroup.MarginLayoutParams
        // Adds the status bar height to the margin set in the layout, so under the full-screen
        // style the status bar does not cover the button.
        layoutParams.topMargin += StatusBarHelper.getStatusBarHeight(context)
        topHeader.layoutParams = layoutParams
        topHeader.setOnClickListener {
            // The dialog is dismissed before the click is handed to the tracker.
            dismiss()
            BehaviorTracker.trackViewClick(it)
        }
    }

}
