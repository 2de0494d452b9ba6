/*
 * Lists items in a RecyclerView, each with a label and a vertical stack of description TextViews.
 * All items share one item type. Each bind rebuilds the description views from scratch.
 */
package com.liulishuo.lingodarwin.session.activity

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.liulishuo.lingodarwin.session.SessionResources

internal class SessionDetailAdapter : BaseMultiItemQuickAdapter<SessionDetailAdapter.SessionDetailItem, BaseViewHolder>(ArrayList()) {

    init {
        addItemType(SessionDetailItem.TYPE, SessionResources.LayoutRes.item_session_detail)
    }

    override fun convert(helper: BaseViewHolder, item: SessionDetailItem) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: SessionDetailItem) {
        helper.setText(SessionResources.ResourceIds.label, item.label)
        val listLayout = helper.getView<LinearLayout>(SessionResources.ResourceIds.listLayout).also {
            // Recycled holders still hold the previous item's description views, so without this
            // clearing they would pile up.
            it.removeAllViews()
        }
        item.descriptions.forEachIndexed { index, s ->
            val description = LayoutInflater.from(listLayout.context).inflate(SessionResources.LayoutRes.view_multi_session_knowledge_point,
                    recyclerView, false)
                as TextView

            // With four or more descriptions, the third is wrapped in the and_so_on string. With
            // exactly three, all three are shown as they are.
            description.text = if (index == 2 && item.descriptions.size > 3) {
                listLayout.context.getString(SessionResources.StringRes.and_so_on, s)
            } else {
                s
            }
            listLayout.addView(description)
        }
    }

    class SessionDetailItem(val label: String, val descriptions: List<String>) : MultiItemEntity {

        override fun getItemType(): Int = TYPE

        companion object {
            const val TYPE = 0
        }
    }
}
