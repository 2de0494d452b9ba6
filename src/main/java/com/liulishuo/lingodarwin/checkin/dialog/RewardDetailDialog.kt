/*
 * Shows one continuous check-in award in a dialog: its title, subtitle, network image and numbered
 * notes. onCreate inflates the layout before bindViews, because each findViewById in bindViews
 * needs the inflated views to exist. The close button dismisses the dialog.
 */
package com.liulishuo.lingodarwin.checkin.dialog

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.checkin.R
import com.liulishuo.lingodarwin.checkin.api.ContinuousCheckin
import com.liulishuo.lingodarwin.ui.dialog.BaseDialog
import com.liulishuo.thanos.user.behavior.BehaviorTracker
import com.liulishuo.ui.widget.RoundImageView

class RewardDetailDialog(context: Context, private val detail: ContinuousCheckin.AwardDetail) : BaseDialog(context, R.style.Engzo_Dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_continuous_checkin_reward_detail)
        bindViews()
    }

    private fun bindViews() {
        findViewById<TextView>(R.id.titleView).text = detail.title
        findViewById<TextView>(R.id.subtitleView).text = detail.subtitle
        findViewById<RoundImageView>(R.id.rewardCoverView).loadImgFromNetWork(detail.imageURL)
        // Each note is prefixed with its 1-based position, a dot and a tab, and the entries are
        // joined with newlines, so notes [a, b] give "1. \ta" and "2. \tb" on two lines. An empty
        // note list leaves the text empty.
        findViewById<TextView>(R.id.descriptionView).text = detail.note.mapIndexed { index, s -> "${index + 1}. \t$s" }.joinToString("\n") { it }
        findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            dismiss()
            // The click is recorded after dismiss, using the view passed to the listener.
            BehaviorTracker.trackClick(it)
        }
    }
}
