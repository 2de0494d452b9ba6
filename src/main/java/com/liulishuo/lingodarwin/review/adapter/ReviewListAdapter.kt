/*
 * Binds a multi-type review list of expandable milestone headers, their session children and gap
 * spacers, with each type mapped to a layout in init. convert routes every row to bindItem, which
 * subclasses override and call back into. Milestone rows take their title and end icon from the
 * item's expand state, and session rows take theirs from the session's unlock and finish flags.
 * MilestoneItem exposes its SessionItem2 list as level-0 sub items, so the library's expand and
 * collapse act on it, and setExpanded updates the flag the next bind reads.
 */
package com.liulishuo.lingodarwin.review.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.review.R
import com.liulishuo.lingodarwin.review.model.reviewlist.Session

open class ReviewListAdapter(private val context: Context)
    : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        bindItem(helper, item)
    }

    init {
        addItemType(TYPE_MILESTONE, R.layout.view_review_list_milestone)
        addItemType(TYPE_SESSION, R.layout.view_review_list_session)
        addItemType(TYPE_GAP, R.layout.view_review_list_gap)
    }

    protected open fun bindItem(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            TYPE_MILESTONE -> {
                val milestone = item as MilestoneItem
                // The safe cast skips the title when the view is not a TextView.
                val titleTextView = helper.getView<View>(R.id.milestone_title) as? TextView
                titleTextView?.text = milestone.getMilestoneTitle(context)
                titleTextView?.let {
                    bindMilestoneTitle(it, milestone)
                }
            }
            TYPE_SESSION -> {
                val session = item as SessionItem2
                helper.getView<View>(R.id.line_view).visibility = if (session.isLineVisible()) View.VISIBLE else View.GONE

                val iconIV = helper.getView<ImageView>(R.id.icon_iv)
                iconIV.loadImgFromNetWork(session.session.icon)

                val textView = helper.getView<TextView>(R.id.text)
                textView.text = session.getSessionTitle(context)
                val endIcon = helper.getView<ImageView>(R.id.end_icon)
                // Locked sessions dim the icon to alpha 0.2 and switch to the tip color and a lock
                // icon. Unlocked ones restore full alpha, because rows are reused.
                if (session.session.unlock) {
                    iconIV.alpha = 1.0f
                    textView.setTextColor(ContextCompat.getColor(context, R.color.dft))
                    endIcon.setImageResource(R.drawable.ic_cell_arrow_right_gray)
                } else {
                    iconIV.alpha = 0.2f
                    textView.setTextColor(ContextCompat.getColor(context, R.color.tip))
                    endIcon.setImageResource(R.drawable.darwin_ic_lock_s_dark)
                }

                // Only a value of exactly true shows the finished flag.
                helper.getView<View>(R.id.finishFlag).visibility = if (session.session.hasFinished == true) View.VISIBLE else View.GONE
            }
        }
    }

    protected fun bindMilestoneTitle(titleTextView: TextView, milestone: MilestoneItem) {
        // Not being expandable takes precedence over the expand flag, so such a milestone shows
        // the lock and tip color even if expand is true. Otherwise the arrow points up when
        // expanded and down when collapsed.
        val icon = when {
            !milestone.isExpandable() -> {
                titleTextView.setTextColor(ContextCompat.getColor(context, R.color.tip))
                ContextCompat.getDrawable(context, R.drawable.darwin_ic_lock_s_dark)
            }
            milestone.isExpanded -> {
                titleTextView.setTextColor(ContextCompat.getColor(context, R.color.dft))
                ContextCompat.getDrawable(context, R.drawable.darwin_ic_cell_arrow_up_dark)
            }
            else -> {
                titleTextView.setTextColor(ContextCompat.getColor(context, R.color.dft))
                ContextCompat.getDrawable(context, R.drawable.darwin_ic_cell_arrow_down_dark)
            }
        }
        // The icon goes in the end slot only, and the other three drawables are cleared.
        titleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null)
    }

    companion object {
        const val TYPE_MILESTONE = 0
        const val TYPE_SESSION = 1
        const val TYPE_GAP = 2
    }

    open class MilestoneItem(
            private val expandable: Boolean,
            private val level: Int,
            private val seq: Int,
            open val subItemList: MutableList<SessionItem2>,
            private var expand: Boolean,
            private val subtitle: String?,
            private val label: String?
    )
        : IExpandable<Any>, MultiItemEntity {

        fun isExpandable() = expandable

        fun getSeq() = seq

        fun getMilestoneTitle(context: Context) = context.getString(R.string.review_list_milestone_title, label, subtitle)

        /**
         * Returns the same list cast to MutableList<Any>, so the SessionItem2 rows themselves are
         * handed to the library's expand and collapse.
         */
        override fun getSubItems(): MutableList<Any> = subItemList as MutableList<Any>

        override fun setExpanded(expanded: Boolean) {
            expand = expanded
        }

        override fun isExpanded(): Boolean = expand

        override fun getItemType(): Int = TYPE_MILESTONE

        override fun getLevel(): Int = 0
    }

    /**
     * lineVisible is mutable so its owner can hide the divider line, and bindItem reads it on
     * every bind.
     */
    class SessionItem2(session: Session,
                       val parentId: String,
                       private var lineVisible: Boolean = true)
        : MultiItemEntity {

        var session: Session = session

        fun isLineVisible(): Boolean = lineVisible

        fun setLineVisible(lineVisible: Boolean) {
            this.lineVisible = lineVisible
        }

        fun getSessionTitle(context: Context):String {
            return context.getString(
                    R.string.review_list_session_title, session.label, session.name)
        }

        override fun getItemType(): Int = TYPE_SESSION
    }

    /**
     * A spacer row. bindItem has no branch for it, so its layout is shown as inflated.
     */
    class GapItem : MultiItemEntity {
        override fun getItemType(): Int = TYPE_GAP
    }

}
