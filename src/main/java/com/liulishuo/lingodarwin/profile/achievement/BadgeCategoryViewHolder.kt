/*
 * Shows one badge category in a recycler cell: the image, name and level progress of the
 * category's badge for its current level. Every call first blanks the reused cell, then fills it
 * only when the category has achievements.
 */
package com.liulishuo.lingodarwin.profile.achievement

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.lingodarwin.center.image.loadImgFromNetWork
import com.liulishuo.lingodarwin.profile.R
import com.liulishuo.lingodarwin.profile.profile.model.BadgeCategoryViewModel
import com.liulishuo.magicprogresswidget.MagicProgressBar

internal class BadgeCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), BadgeCategoryBinder {

    /**
     * Despite its name, this binds the cell. The position argument is not used.
     */
    override fun onBadgeClick(data: BadgeCategoryViewModel, position: Int) {
        // A recycled holder keeps the last category's transition name, image, text, progress and
        // tag. Clearing them here leaves the cell blank when the category is null or has no
        // achievements.
        ViewCompat.setTransitionName(itemView.findViewById<ImageView>(R.id.item_badge_cell_image), null)
        itemView.findViewById<ImageView>(R.id.item_badge_cell_image).setImageDrawable(null)
        itemView.findViewById<TextView>(R.id.item_badge_cell_name).text = ""
        itemView.findViewById<MagicProgressBar>(R.id.progress_bar).visibility = View.INVISIBLE
        itemView.tag = null
        data.category?.apply {
            if (achievements.isNotEmpty()) {
                // currentLevel is treated as 1-based, so level 1 maps to the first achievement.
                val badgeItem = achievements[currentLevel - 1]

                // The transition name joins the medal URL and the badge id, so different badges in
                // the list get different names.
                ViewCompat.setTransitionName(itemView.findViewById<ImageView>(R.id.item_badge_cell_image),
                        badgeItem.medalURL + badgeItem.id)
                itemView.findViewById<ImageView>(R.id.item_badge_cell_image).loadImgFromNetWork(badgeItem.medalURL)
                itemView.findViewById<TextView>(R.id.item_badge_cell_name).text = badgeItem.name

                itemView.findViewById<MagicProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
                // An unreached level counts as not yet done. For example, with currentLevel 3,
                // maxLevel 5 and reach false, the step is 2 and the bar shows 0.4.
                val currentStep = if (badgeItem.reach) currentLevel else currentLevel - 1
                itemView.findViewById<MagicProgressBar>(R.id.progress_bar).setPercent(currentStep / maxLevel.toFloat())

                // The bound badge is kept as the view tag, so click handling elsewhere can read
                // it. The tag stays null when no badge was bound.
                itemView.tag = badgeItem
            }
        }

    }
}
