package com.liulishuo.lingodarwin.session.activity

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.core.widget.TextViewCompat
import com.liulishuo.lingodarwin.session.SessionResources
import com.liulishuo.lingodarwin.session.model.SessionReportModel
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.MessagePopupWindow

internal class TipClickListener(
    private val tipText: String,
    private val tipIcon: ImageView,
    private val activity: SessionReportActivity,
    private val model: SessionReportModel
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A new popup is created on every tap, and the text style is set before it is shown.
        MessagePopupWindow(activity, tipText).apply {
            textView.gravity = Gravity.START
            TextViewCompat.setTextAppearance(textView, SessionResources.StyleRes.Fs_Caption1_Sub)
            Rect().apply {
                // getGlobalVisibleRect fills the rect with the icon's visible bounds in root-view
                // coordinates, and centerX and centerY are read from those bounds.
                tipIcon.getGlobalVisibleRect(this)
                // Anchor the popup at the centre of the tip icon
                showAtAnchor(tipIcon, centerX(), centerY())
            }
        }
        BehaviorTracker.instance.trackClick(v)
    }
}
