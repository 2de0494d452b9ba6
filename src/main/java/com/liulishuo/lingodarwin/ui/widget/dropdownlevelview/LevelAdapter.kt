/*
 * Binds each DropdownLevel to a row of view_review_list_level, using the same single-level or
 * range text as the drop-down label. The selected level is drawn green with an end drawable, and
 * other levels use the default color with the end drawable cleared. Data can be passed to the
 * constructor or supplied later through setNewData, as the drop-down view does.
 */
package com.liulishuo.lingodarwin.ui.widget.dropdownlevelview

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.ui.R

class LevelAdapter constructor(list: List<DropdownLevel>? = null) : BaseQuickAdapter<DropdownLevel, BaseViewHolder>(R.layout.view_review_list_level, list) {
    override fun convert(helper: BaseViewHolder, item: DropdownLevel) {
        bindLevel(helper, item)
    }

    protected fun bindLevel(helper: BaseViewHolder, item: DropdownLevel) {
        helper.itemView?.let { itemView ->
            val textView = itemView.findViewById<TextView>(R.id.reviewListLevelItemText)
            textView?.let { tv ->
                tv.text = if (item.getEndLevel() > item.getStartLevel()) tv.context.getString(R.string.view_level_drop_down_multi_level, item.getStartLevel(), item.getEndLevel()) else tv.context.getString(R.string.view_level_drop_down_single_level, item.getStartLevel())
                // Stays null for unselected items, so a recycled row that was selected loses its
                // drawable.
                var rightDrawable: Drawable? = null
                if (item.getSelected()) {
                    // Both branches enable the text, so a row whose text was disabled elsewhere
                    // becomes enabled again when it is bound.
                    tv.setEnabled(true)
                    tv.setTextColor(ContextCompat.getColor(tv.context, R.color.green))
                    rightDrawable = ContextCompat.getDrawable(tv.context, R.drawable.darwin_ic_selected_naked)
                } else {
                    tv.setEnabled(true)
                    tv.setTextColor(ContextCompat.getColor(tv.context, R.color.dft))
                }
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null)
            }
        }
    }
}
