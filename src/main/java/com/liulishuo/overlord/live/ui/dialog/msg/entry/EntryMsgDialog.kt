/*
 * Shows a bottom-sheet list of the entries from one entry-info payload. The constructor inflates
 * the layout into the inherited bottomSheetDialog, sets the title and fills a RecyclerView adapter
 * with the entries. Each row shows either a plain button, when the entry has no icon, or a card
 * with a cover image, an optional title and subtitle, and a start button. Both row forms use
 * listeners that log a tracking action with the link and its one-based position, then open the
 * entry's url through the router. The hide icon and dismiss() both close the sheet through cancel,
 * which reaches onDismissed.
 */
package com.liulishuo.overlord.live.ui.dialog.msg.entry

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.center.util.toRouter
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.overlord.live.LiveResources
import com.liulishuo.overlord.live.data.proto.LiveStreamingEvent
import com.liulishuo.overlord.live.ui.dialog.LiveDialog
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class EntryMsgDialog(
    context: Context,
    private val ums: UmsActionHost?,
    private val entryInfo: LiveStreamingEvent.EntryInfo
) : LiveDialog(context) {
    init {
        LayoutInflater.from(context).inflate(LiveResources.LayoutRes.dialog_entry_list, null).also { view ->
            bottomSheetDialog.apply {
                setContentView(view)
                // onDismissed runs only from this cancel listener, and the hide icon and dismiss()
                // both call cancel so that they reach it.
                setOnCancelListener {
                    onDismissed()
                }
            }
            bindViews(view)
        }
    }

    private fun bindViews(view: View) {
        view.findViewById<ImageView>(LiveResources.IdRes2.ivDialogHide)?.let {
            it.setOnClickListener { v ->
                bottomSheetDialog.cancel()
                BehaviorTracker.reportClick(v)
            }
        }
        view.findViewById<TextView>(LiveResources.IdRes2.tvTitle)?.apply {
            text = entryInfo.title
        }

        view.findViewById<RecyclerView>(LiveResources.IdRes2.rvEntryList)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter =
                EntryListAdapter().apply {
                    // The payload's entries list becomes the adapter data, and the adapter calls
                    // convert for each row, which passes the row to bindEntry.
                    setNewData(entryInfo.entries)
                }
        }
    }

    fun dismiss() {
        bottomSheetDialog.cancel()
    }

    override fun onDismissed() {
        ums?.doUmsAction("fold_floating")
    }

    internal inner class EntryListAdapter :
        BaseQuickAdapter<LiveStreamingEvent.Entry, BaseViewHolder>(LiveResources.LayoutRes.item_dialog_entry) {
        override fun convert(helper: BaseViewHolder, item: LiveStreamingEvent.Entry?) {
            bindEntry(helper, item)
        }

        private inner class TrialButtonClickListener(
            private val textView: TextView,
            val entry: LiveStreamingEvent.Entry?,
            private val holder: BaseViewHolder
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                ums?.doUmsAction(
                    "click_trial",
                    "trial_link" to entry?.url,
                    "link_position" to holder.adapterPosition + 1
                )
                // With a null url, navigation is skipped, but the tracking action above still
                // fires with a null link.
                entry?.url?.let {
                    it.toRouter(textView.context)
                }
                BehaviorTracker.reportClick(v)
            }
        }

        private inner class TrialLinkClickListener(
            private val textView: TextView,
            val entry: LiveStreamingEvent.Entry?,
            private val holder: BaseViewHolder
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                ums?.doUmsAction(
                    "click_trial",
                    "trial_link" to entry?.url,
                    "link_position" to holder.adapterPosition + 1
                )
                entry?.url?.let {
                    it.toRouter(textView.context)
                }
                BehaviorTracker.reportClick(v)
            }
        }

        protected fun bindEntry(helper: BaseViewHolder, entry: LiveStreamingEvent.Entry?) {
            // Entries without an icon show only a plain button
            if (entry?.icon_url.isNullOrEmpty()) {
                // Both branches set the visibility of both the container and the button, because a
                // recycled row may still show the other form.
                helper.getView<ConstraintLayout>(LiveResources.IdRes2.clContainer)?.let {
                    it.makeGone()
                }

                helper.getView<TextView>(LiveResources.IdRes2.tvBegin)?.apply {
                    makeVisible()
                    text = entry?.button
                    // Each bind replaces the listener, so a recycled row never keeps the previous
                    // entry's target.
                    setOnClickListener(TrialLinkClickListener(this, entry, helper))
                }
            } else {
                helper.getView<TextView>(LiveResources.IdRes2.tvBegin)?.let {
                    it.makeGone()
                }
                helper.getView<ConstraintLayout>(LiveResources.IdRes2.clContainer)?.let {
                    it.makeVisible()
                }
                helper.getView<ImageView>(LiveResources.IdRes2.ivCover)?.let {
                    it.loadImgFromNetWork(entry?.icon_url)
                }
                val tvEntryTitle = helper.getView<TextView>(LiveResources.IdRes2.tvEntryTitle)
                val tvEntrySubTitle =
                    helper.getView<TextView>(LiveResources.IdRes2.tvEntrySubtitle)
                // Title and subtitle are hidden one by one when empty. For example, an entry with
                // a title and an empty subtitle shows only the title line.
                tvEntryTitle.visibility = if (entry?.title.isNullOrEmpty()) View.GONE else View.VISIBLE
                tvEntrySubTitle.visibility =
                    if (entry?.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
                helper.setText(LiveResources.IdRes2.tvEntryTitle, entry?.title)
                helper.setText(LiveResources.IdRes2.tvEntrySubtitle, entry?.subtitle)
                helper.getView<TextView>(LiveResources.IdRes2.tvStart)?.apply {
                    text = entry?.button
                    setOnClickListener(TrialButtonClickListener(this, entry, helper))
                }
            }
        }
    }
}
