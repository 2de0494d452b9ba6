/*
 * Binds Selection items to rows that show their text. Each row's selected state and text color
 * follow the item's selected flag.
 */
package com.liulishuo.lingodarwin.loginandregister.login.guide.portrait

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.loginandregister.R

internal class SelectionListAdapter(selections: List<Selection>)
    : BaseQuickAdapter<Selection, BaseViewHolder>(R.layout.login_item_portrait_selection, selections) {

    /**
     * This is the adapter's own data list, so changes to an item's selected flag show on the next
     * bind of that row.
     */
    val items: MutableList<Selection>
        get() = data

    override fun convert(helper: BaseViewHolder, item: Selection) {
        helper.setText(R.id.tvSelection, item.text)
        val tvSelection = helper.getView<TextView>(R.id.tvSelection)
        tvSelection.setSelected(item.selected)
        // Both branches set a color, so a reused row never keeps the previous item's color.
        helper.setTextColor(R.id.tvSelection,
                if (item.selected) ContextCompat.getColor(mContext, R.color.ol_ft_gray_white)
                else ContextCompat.getColor(mContext, R.color.ol_ft_black))
    }
}
