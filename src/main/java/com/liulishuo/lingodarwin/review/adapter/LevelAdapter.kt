/*
 * Binds each level entry to one row of the level picker. The row text shows the level through a
 * formatted string. The selected entry gets green text and a check icon at its end edge, and every
 * other entry gets the default color and no icon.
 */
package com.liulishuo.lingodarwin.review.adapter

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.liulishuo.lingodarwin.review.R
import kotlinx.android.synthetic.main.view_review_list_level.view.reviewListLevelItemText

class LevelAdapter(
    list: List<LevelEntity>? = null
) : BaseQuickAdapter<LevelEntity, BaseViewHolder>(R.layout.view_review_list_level, list) {

    override fun convert(helper: BaseViewHolder, item: LevelEntity) {
        helper.itemView?.let {
            it.reviewListLevelItemText?.let { levelText ->
                levelText.text = levelText.context.getString(R.string.review_list_level, item.level)
                val selectedIcon: Drawable? = if (item.selected) {
                    levelText.isEnabled = true
                    levelText.setTextColor(ContextCompat.getColor(levelText.context, R.color.green))
                    ContextCompat.getDrawable(levelText.context, R.drawable.darwin_ic_selected_naked)
                } else {
                    levelText.isEnabled = true
                    levelText.setTextColor(ContextCompat.getColor(levelText.context, R.color.dft))
                    null
                }
                // Passing null in the unselected case clears any icon left on a recycled row, so
                // only the selected level shows one.
                levelText.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedIcon, null)
            }
        }
    }
}
