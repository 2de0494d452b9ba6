/*
 * Binds each LabItem to a card with an icon, title, optional subtitle, background colour, enabled
 * state and red dot. Red spots are indexed by kind in a SparseArray filled once from the
 * constructor list. A click opens the item's deep link; if that kind had a spot, it removes the
 * spot and rebinds the row so the dot disappears. addItems appends data and adds the footer only
 * once.
 */
package com.liulishuo.lingodarwin.profile.lab

import android.content.Context
import android.graphics.Color
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.ex.resolveStringDeepLink
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.profile.model.LabItemRedSpot
import com.liulishuo.thanos.user.behavior.BehaviorTracker

internal class LabAdapter(private val context: Context, private val ums: UmsActionHost, list: List<LabItemRedSpot>?) : BaseQuickAdapter<LabItem, BaseViewHolder>(R.layout.lab_item_layout) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Keyed by kind, so a later entry with a duplicate kind replaces the earlier one.
     */
    private val redSpots: SparseArray<LabItemRedSpot> = SparseArray(list?.size ?: 0)

    init {
        list?.forEach {
            redSpots.put(it.kind, it)
        }
    }

    override fun convert(helper: BaseViewHolder, item: LabItem?) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: LabItem?) {
        val view = helper.getView<ImageView>(R.id.icon)
        view.loadImgFromNetWork(item?.iconURL)
        helper.setText(R.id.title, item?.title)
        item?.let {
            it.backgroundColor?.let {
                (helper.itemView as CardView).setCardBackgroundColor(Color.parseColor(it))
            }
        }

        // Both branches set alpha and enabled state because rows are recycled; otherwise a row
        // bound to a disabled item would keep 0.5 alpha when later bound to an enabled one.
        if (item != null && !item.enabled) {
            helper.itemView!!.alpha = 0.5f
            helper.itemView!!.isEnabled = false
        } else {
            helper.itemView!!.alpha = 1f
            helper.itemView!!.isEnabled = true
        }

        if (item?.subtitle.isNullOrBlank()) {
            val viewSub = helper.getView<TextView>(R.id.subTitle)
            viewSub.visibility = View.GONE
        } else {
            val viewSub = helper.getView<TextView>(R.id.subTitle)
            viewSub.text = item?.subtitle
            viewSub.visibility = View.VISIBLE
        }

        // A null item looks up kind 0.
        val redSpot = redSpots.get(item?.kind ?: 0)

        // The dot uses INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (redSpot != null && redSpot.display) {
            val dotView = helper.getView<View>(R.id.dot)
            dotView.visibility = View.VISIBLE
        } else {
            val dotView = helper.getView<View>(R.id.dot)
            dotView.visibility = View.INVISIBLE
        }

        helper.itemView.setOnClickListener {
            // Kind 4 is the c2c entrance
            if (item != null && item.kind == 4) {
                ums.doUmsAction("click_c2c_entrance")
            }
            item?.actionURL?.resolveStringDeepLink(context)
            redSpot?.let {
                redSpots.remove(item?.kind ?: 0)
                notifyItemChanged(helper.adapterPosition)
            }
            BehaviorTracker.trackClick(it)
        }
    }

    fun addItems(labItems: List<LabItem>) {
        addData(labItems)
        // The footerLayoutCount check stops repeated calls, such as after a retried fetch, from
        // stacking extra footers.
        if (footerLayoutCount == 0) {
            addFooterView(inflater.inflate(R.layout.lab_footer_layout, recyclerView, false))
        }
    }
}
