/*
 * Shows a flat list of HifiListEntity rows in one fixed layout. convert hands each row to
 * bindItem, which sets the title, the finished flag, and either a lock icon or an arrow with a
 * matching text color, depending on whether the session is unlocked.
 */
package com.liulishuo.lingodarwin.review.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.review.R

class HifiListAdapter(private val context: Context,
                      list: MutableList<HifiListEntity>? = null)
    : BaseQuickAdapter<HifiListEntity, BaseViewHolder>(R.layout.view_review_list_hifi, list) {

    override fun convert(helper: BaseViewHolder, item: HifiListEntity) {
        bindItem(helper, item)
    }

    @SuppressLint("SetTextI18n")
    protected open fun bindItem(helper: BaseViewHolder, item: HifiListEntity) {
        // Level, seq and name are joined, so level 2, seq 3 and name Intro give "2-3: Intro".
        helper.getView<TextView>(R.id.title).text =
                item.level.toString() + "-" + item.hifiSession.seq + ": " + item.hifiSession.name

        helper.getView<TextView>(R.id.finishFlag).visibility = if (item.hifiSession.hasFinished) View.VISIBLE else View.GONE

        if (item.hifiSession.unlock) {
            helper.getView<ImageView>(R.id.icon).run {
                setImageResource(R.drawable.ic_cell_arrow_right_gray)
                // The arrow is hidden when the session id is null, empty or "0".
                visibility = if (item.hifiSession.id.isNullOrEmpty().or(item.hifiSession.id?.equals("0") == true)) View.GONE else View.VISIBLE
            }
            helper.getView<TextView>(R.id.title).setTextColor(ContextCompat.getColor(context, R.color.dft))
        } else {
            // Locked rows always show the lock icon and use the tip color.
            helper.getView<ImageView>(R.id.icon).run {
                setImageResource(R.drawable.darwin_ic_lock_s_dark)
                visibility = View.VISIBLE
            }
            helper.getView<TextView>(R.id.title).setTextColor(ContextCompat.getColor(context, R.color.tip))
        }
    }
}
