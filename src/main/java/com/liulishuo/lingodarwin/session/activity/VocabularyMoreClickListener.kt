package com.liulishuo.lingodarwin.session.activity

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class VocabularyMoreClickListener(
    private val summaryTextView: TextView,
    private val adapter: SessionReportActivity.Adapter,
    private val holder: BaseViewHolder
) : View.OnClickListener {

    /**
     * Hides the summary and the button itself, then lets the adapter show the full vocabulary
     * list.
     */
    override fun onClick(view: View?) {
        summaryTextView.visibility = View.GONE
        // The view is nullable, so hiding the button is skipped when it is null.
        view?.visibility = View.GONE
        adapter.umsAction("click_vocabulary_more", null)
        adapter.expandVocabulary()
        BehaviorTracker.instance.trackClick(view)
    }

}
